package com.mirotra.customer.core.payment.activities;

import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;

import rg.a_2;

/**
 * Class for property injection
 */
public final class PaymentPresenterInjector implements a_2 {

    private final tg.a_2 presenterProvider;

    public PaymentPresenterInjector(tg.a_2 presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static a_2 create(tg.a_2 presenterProvider) {
        return new PaymentPresenterInjector(presenterProvider);
    }

    public static void injectPresenter(PaymentActivity instance, PaymentPresenter presenter) {
        instance.presenter = presenter;
    }

    /**
     * Writes the package-private presenter field directly, which is why this injector lives in the
     * activity's package.
     */
    public void injectMembers(PaymentActivity instance) {
        injectPresenter(instance, (PaymentPresenter) presenterProvider.get());
    }

    /**
     * Any argument other than a PaymentActivity throws ClassCastException.
     */
    public void c(Object instance) {
        injectMembers((PaymentActivity) instance);
    }
}
