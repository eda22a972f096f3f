/*
 * Sets the presenter field of a MobilePaymentActivity from a Provider. create wraps the provider,
 * and injectMembers calls provider.get() on each injection and passes the result to the static
 * injectPresenter, which assigns the field directly.
 */
package com.mirotra.customer.core.payment.activities;

import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Class for property injection of the payment presenter.
 */
public final class MobilePaymentPresenterInjector implements MembersInjector {

    private final Provider provider;

    public MobilePaymentPresenterInjector(Provider provider) {
        this.provider = provider;
    }

    public static MembersInjector create(Provider provider) {
        return new MobilePaymentPresenterInjector(provider);
    }

    public static void injectPresenter(MobilePaymentActivity instance, PaymentPresenter presenter) {
        instance.presenter = presenter;
    }

    public void injectMembers(MobilePaymentActivity instance) {
        injectPresenter(instance, (PaymentPresenter) provider.get());
    }

    /**
     * This is the untyped entry point of the raw MembersInjector interface; an argument that is
     * not a MobilePaymentActivity fails with ClassCastException.
     */
    public void injectMembers(Object instance) {
        injectMembers((MobilePaymentActivity) instance);
    }
}
