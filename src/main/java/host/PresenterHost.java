package host;

import com.mirotra.customer.core.common.fragments.EditTimeFragment;
import com.mirotra.customer.core.store.injection.presenter.MenuCategoriesPresenter;

/**
 * The menu screen that hands its child screens (categories, measure, time picker) the presenter.
 */
public interface PresenterHost {
    MenuCategoriesPresenter getMenuPresenter();

    EditTimeFragment.DateSelectionListener getDateSelectionListener();
}
