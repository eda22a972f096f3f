/*
 * Dagger component that combines AppComponent with PaymentViewModule to fill in the presenter of
 * the two payment activities. PaymentComponents implements it through its builder.
 */
package com.mirotra.customer.core.payment.injection.component;

import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.payment.activities.MobilePaymentActivity;
import com.mirotra.customer.core.payment.activities.PaymentActivity;

import dagger.Component;
import modules.PaymentViewModule;

/**
 * Injects the payment screens' presenter.
 */
@Component(dependencies = AppComponent.class, modules = PaymentViewModule.class)
public interface PaymentComponent {
    void inject(PaymentActivity activity);

    void inject(MobilePaymentActivity activity);
}
