/*
 * Binds a view model and store id into a no-argument function used by the result screen's retry
 * button; each invocation asks the view model to retry for that store.
 */
package com.mirotra.customer.core.payment.fragments;

import com.mirotra.customer.core.payment.models.PaymentViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RetryAction extends Lambda implements Function0 {
    final PaymentViewModel viewModel;
    final String storeId;

    public final void retry() {
        this.viewModel.retry(this.storeId);
    }

    @Override
    public Object invoke() {
        retry();
        return Unit.INSTANCE;
    }

    RetryAction(final PaymentViewModel paymentViewModel, final String storeId) {
        super(0);
        this.viewModel = paymentViewModel;
        // Both values are fixed at construction; the caller rebuilds this action when either one
        // changes.
        this.storeId = storeId;
    }
}
