/*
 * Sets the presenter field of a PaymentActivity from a Provider. create wraps the provider, and
 * injectMembers calls presenterProvider.get() on each injection and passes the result to the
 * static injectPresenter, which assigns the field directly.
 */
package com.mirotra.customer.core.payment.activities;

import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Class for property injection
 */
public final class PaymentPresenterInjector implements MembersInjector {

    private final Provider presenterProvider;

    public PaymentPresenterInjector(Provider presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector create(Provider presenterProvider) {
        return new PaymentPresenterInjector(presenterProvider);
    }

    public static void injectPresenter(PaymentActivity instance, PaymentPresenter presenter) {
        instance.presenter = presenter;
    }

    public void injectMembers(PaymentActivity instance) {
        injectPresenter(instance, (PaymentPresenter) presenterProvider.get());
    }

    /**
     * This is the untyped entry point of the raw MembersInjector interface; an argument that is
     * not a PaymentActivity fails with ClassCastException.
     */
    public void injectMembers(Object instance) {
        injectMembers((PaymentActivity) instance);
    }
}
