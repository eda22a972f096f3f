/*
 * Dagger module that picks the payment presenter from a flag given at construction: true gives a
 * PushPresenter, false a PaymentActivityPresenter, both built over the same PaymentView.
 */
package modules;

import com.mirotra.customer.core.payment.injection.presenter.PaymentActivityPresenter;
import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;
import com.mirotra.customer.core.payment.injection.presenter.PushPresenter;

import dagger.Module;
import dagger.Provides;
import views.PaymentView;

/**
 * Provides a payment screen's presenter: the push confirmation's, or the payment screen's.
 */
@Module
public class PaymentViewModule {
    private final PaymentView view;
    private final boolean push;

    /**
     * The Boolean is unboxed into a primitive field here, so the choice is fixed for the module's
     * whole life.
     */
    public PaymentViewModule(PaymentView view, Boolean push) {
        this.view = view;
        this.push = push;
    }

    @Provides
    public PaymentPresenter providePresenter() {
        return push ? new PushPresenter(view) : new PaymentActivityPresenter(view);
    }
}
