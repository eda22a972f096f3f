package com.mirotra.customer.core.payment.fragments;

import hh.p_2;

import ug.s_2;

final class BackPressAction extends p_2 implements gh.a_2 {
    final WebViewAddCardFragment fragment;

    public final void goBack() {
        this.fragment.requireActivity().onBackPressed();
    }

    @Override
    public Object invoke() {
        goBack();
        return s_2.a;
    }

    BackPressAction(final WebViewAddCardFragment webViewAddCardFragment) {
        super(0);
        this.fragment = webViewAddCardFragment;
    }
}
