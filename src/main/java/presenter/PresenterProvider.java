package presenter;

import com.mirotra.customer.core.order.presenters.OrderView;

/**
 * A host that hands the order screens their presenter.
 */
public interface PresenterProvider {
    OrderView getPresenter();
}
