/*
 * Implements PaymentComponent. The Builder collects a PaymentViewModule and an AppComponent, and
 * build checks that both were given. Each inject call asks the module for a presenter and hands it
 * to that activity's injector helper. The built component keeps only the module.
 */
package com.mirotra.customer.core.payment.injection.component;

import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.payment.activities.MobilePaymentActivity;
import com.mirotra.customer.core.payment.activities.MobilePaymentPresenterInjector;
import com.mirotra.customer.core.payment.activities.PaymentActivity;
import com.mirotra.customer.core.payment.activities.PaymentPresenterInjector;

import modules.PaymentViewModule;

/**
 * PaymentComponent in the form Dagger generates (the build runs no annotation processor): the
 * builder takes the app component and the module, and inject sets the presenter.
 */
public final class PaymentComponents implements PaymentComponent {
    private final PaymentViewModule module;

    private PaymentComponents(Builder builder) {
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(PaymentActivity activity) {
        // providePresenter is called again on every inject, so each activity gets whatever the
        // module returns for that call.
        PaymentPresenterInjector.injectPresenter(activity, module.providePresenter());
    }

    @Override
    public void inject(MobilePaymentActivity activity) {
        MobilePaymentPresenterInjector.injectPresenter(activity, module.providePresenter());
    }

    public static final class Builder {
        private PaymentViewModule module;
        private AppComponent appComponent;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder module(PaymentViewModule module) {
            this.module = module;
            return this;
        }

        public PaymentComponent build() {
            // Both must be set before build; missing either throws IllegalStateException here
            // rather than failing later inside inject.
            if (module == null || appComponent == null) {
                throw new IllegalStateException("PaymentViewModule and AppComponent must be set");
            }
            return new PaymentComponents(this);
        }
    }
}
