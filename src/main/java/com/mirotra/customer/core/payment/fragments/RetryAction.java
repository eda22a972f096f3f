package com.mirotra.customer.core.payment.fragments;

import com.mirotra.customer.core.payment.models.PaymentViewModel;

import hh.p_2;

import ug.s_2;

final class RetryAction extends p_2 implements gh.a_2 {
    final PaymentViewModel viewModel;
    final String storeId;

    public final void retry() {
        this.viewModel.retry(this.storeId);
    }

    @Override
    public Object invoke() {
        retry();
        return s_2.a;
    }

    RetryAction(final PaymentViewModel paymentViewModel, final String str) {
        super(0);
        this.viewModel = paymentViewModel;
        this.storeId = str;
    }
}
