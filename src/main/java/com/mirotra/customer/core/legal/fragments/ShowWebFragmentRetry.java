package com.mirotra.customer.core.legal.fragments;

import com.mirotra.customer.core.legal.models.LegalViewModel;

import gh.a_2;

import hh.p_2;

import ug.s_2;

/**
 * Callback that asks the view model to load the document again. It keeps no state beyond the
 * captured view model.
 */
final class ShowWebFragmentRetry extends p_2 implements a_2 {
    final LegalViewModel $viewModel;

    ShowWebFragmentRetry(LegalViewModel legalViewModel) {
        super(0);
        this.$viewModel = legalViewModel;
    }

    @Override
    public Object invoke() {
        run();
        return s_2.a;
    }

    public final void run() {
        this.$viewModel.retry();
    }
}
