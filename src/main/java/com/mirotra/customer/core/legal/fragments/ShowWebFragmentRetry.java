/*
 * Wraps LegalViewModel.retry() as a no-argument function so ShowWebInfo can hand it to SideEffect;
 * each invocation calls retry() once on the view model captured at construction.
 */
package com.mirotra.customer.core.legal.fragments;

import com.mirotra.customer.core.legal.models.LegalViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShowWebFragmentRetry extends Lambda implements Function0 {
    final LegalViewModel $viewModel;

    ShowWebFragmentRetry(LegalViewModel legalViewModel) {
        super(0);
        this.$viewModel = legalViewModel;
    }

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        this.$viewModel.retry();
    }
}
