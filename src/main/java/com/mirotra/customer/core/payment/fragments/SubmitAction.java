/*
 * Binds a view model and store id into a no-argument function that the fragment runs as a compose
 * side effect, asking the view model to submit for that store each time it is invoked.
 */
package com.mirotra.customer.core.payment.fragments;

import com.mirotra.customer.core.payment.models.PaymentViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SubmitAction extends Lambda implements Function0 {
    final PaymentViewModel viewModel;
    final String storeId;

    public final void submit() {
        this.viewModel.submit(this.storeId);
    }

    @Override
    public Object invoke() {
        submit();
        return Unit.INSTANCE;
    }

    SubmitAction(final PaymentViewModel paymentViewModel, final String storeId) {
        super(0);
        this.viewModel = paymentViewModel;
        // Captured once, so a new instance is needed whenever the view model or store id changes.
        this.storeId = storeId;
    }
}
