/*
 * Dagger module that captures the order fragment and the order's identifiers when built, and on
 * request creates an OrderHolderPresenter bound to them, exposed to the graph as OrderView. The
 * OrderRepository comes from the graph.
 */
package modules;

import com.mirotra.customer.core.order.fragments.OrderHolderFragment;
import com.mirotra.customer.core.order.presenters.OrderHolderPresenter;
import com.mirotra.customer.core.order.presenters.OrderView;
import com.mirotra.customer.core.order.repositories.OrderRepository;
import com.mirotra.customer.core.order.vo.OrderMapper;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the order screen's presenter for the order (or the store's new order) it shows.
 */
@Module
public class OrderModule {
    private final OrderHolderFragment view;
    private final String orderId;
    private final String storeId;
    private final boolean isOrderView;
    private final String vdId;

    public OrderModule(OrderHolderFragment view, String orderId, String storeId, boolean isOrderView, boolean repeat, String vdId) {
        this.view = view;
        this.orderId = orderId;
        this.storeId = storeId;
        this.isOrderView = isOrderView;
        this.vdId = vdId;
    }

    /**
     * The method has no scope annotation, so Dagger builds a new presenter, with its own fresh
     * OrderMapper, on every request.
     */
    @Provides
    public OrderView provideOrderView(OrderRepository repository) {
        return new OrderHolderPresenter(view, repository, new OrderMapper(), orderId, storeId, isOrderView, vdId);
    }
}
