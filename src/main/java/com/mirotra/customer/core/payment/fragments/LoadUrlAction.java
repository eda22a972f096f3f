package com.mirotra.customer.core.payment.fragments;

import android.webkit.WebView;

import com.mirotra.customer.core.payment.models.PaymentViewModel;

import gh.l_2;

import hh.o_2;
import hh.p_2;

import ug.s_2;

final class LoadUrlAction extends p_2 implements l_2 {
    final PaymentViewModel viewModel;

    public final void loadUrl(WebView webView) {
        o_2.f(webView, "it");
        webView.loadUrl(this.viewModel.getUrl());
    }

    @Override
    public Object invoke(Object obj) {
        loadUrl((WebView) obj);
        return s_2.a;
    }

    LoadUrlAction(final PaymentViewModel paymentViewModel) {
        super(1);
        this.viewModel = paymentViewModel;
    }
}
