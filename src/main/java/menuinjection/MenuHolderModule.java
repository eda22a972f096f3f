/*
 * Dagger module that keeps the menu fragment and store id given at construction and passes them,
 * with an OrderModel the graph supplies, into a new MenuCategoriesPresenter each time the
 * presenter is requested.
 */
package menuinjection;

import com.mirotra.customer.core.order.model.OrderModel;
import com.mirotra.customer.core.store.fragments.MenuHolderFragment;
import com.mirotra.customer.core.store.injection.presenter.MenuCategoriesPresenter;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the menu screen's presenter for the store it shows (null: the current store).
 */
@Module
public class MenuHolderModule {
    private final MenuHolderFragment view;
    private final String storeId;

    public MenuHolderModule(MenuHolderFragment view, String storeId) {
        this.view = view;
        this.storeId = storeId;
    }

    @Provides
    public MenuCategoriesPresenter providePresenter(OrderModel orderModel) {
        return new MenuCategoriesPresenter(view, storeId, orderModel);
    }
}
