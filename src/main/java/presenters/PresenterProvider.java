package presenters;

import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;

/**
 * A host that hands the payment screens their presenter.
 */
public interface PresenterProvider {
    PaymentPresenter getPresenter();
}
