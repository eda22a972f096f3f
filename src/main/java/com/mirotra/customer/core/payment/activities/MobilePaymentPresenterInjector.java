package com.mirotra.customer.core.payment.activities;

import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;

import rg.a_2;

/**
 * Class for property injection of the payment presenter.
 */
public final class MobilePaymentPresenterInjector implements a_2 {

    private final tg.a_2 provider;

    public MobilePaymentPresenterInjector(tg.a_2 provider) {
        this.provider = provider;
    }

    public static a_2 create(tg.a_2 provider) {
        return new MobilePaymentPresenterInjector(provider);
    }

    /**
     * Assigns the presenter field directly, so that field must stay reachable from this package.
     */
    public static void injectPresenter(MobilePaymentActivity instance, PaymentPresenter presenter) {
        instance.presenter = presenter;
    }

    public void injectMembers(MobilePaymentActivity instance) {
        injectPresenter(instance, (PaymentPresenter) provider.get());
    }

    /**
     * Any argument other than a MobilePaymentActivity throws ClassCastException.
     */
    public void c(Object instance) {
        injectMembers((MobilePaymentActivity) instance);
    }
}
