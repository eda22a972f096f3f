package com.mirotra.customer.core.payment.fragments;

import com.mirotra.customer.core.payment.models.PaymentViewModel;

import hh.p_2;

import ug.s_2;

final class SubmitAction extends p_2 implements gh.a_2 {
    final PaymentViewModel viewModel;
    final String storeId;

    public final void submit() {
        this.viewModel.submit(this.storeId);
    }

    @Override
    public Object invoke() {
        submit();
        return s_2.a;
    }

    SubmitAction(final PaymentViewModel paymentViewModel, final String str) {
        super(0);
        this.viewModel = paymentViewModel;
        this.storeId = str;
    }
}
