package com.mirotra.customer.core.payment.fragments;

import androidx.compose.ui.viewinterop.e_2;
import androidx.fragment.app.FragmentActivity;

import com.mirotra.customer.core.payment.models.PaymentViewModel;

import g0.f1_2;
import g0.i1_2;
import g0.k_2;

import gh.l_2;
import gh.q_2;

import hh.o_2;
import hh.p_2;

import o0.c_2;

import r.d_2;

import ug.s_2;

final class OpenWebViewContent extends p_2 implements q_2 {
    final PaymentViewModel viewModel;
    final WebViewAddCardFragment fragment;
    final String storeId;
    final i1_2 visible;
    final f1_2 progress;
    final FragmentActivity activity;

    OpenWebViewContent(final PaymentViewModel paymentViewModel,
                       final WebViewAddCardFragment webViewAddCardFragment,
                       final String str,
                       final i1_2 visibleState,
                       final f1_2 progressState,
                       final FragmentActivity fragmentActivity) {
        super(3);
        this.viewModel = paymentViewModel;
        this.fragment = webViewAddCardFragment;
        this.storeId = str;
        this.visible = visibleState;
        this.progress = progressState;
        this.activity = fragmentActivity;
    }

    public final void content(d_2 $this$AnimatedVisibility, k_2 composer, int i) {
        o_2.f($this$AnimatedVisibility, "$this$AnimatedVisibility");
        if (g0.n_2.G()) {
            g0.n_2.S(1464995492, i, -1, "com.mirotra.customer.core.payment.fragments.WebViewAddCardFragment.OpenWebView.<anonymous> (WebViewAddCardFragment.kt:132)");
        }
        composer.f(732383074);
        boolean invalid$iv = composer.Q(this.viewModel) | composer.Q(this.fragment) | composer.Q(this.storeId);
        Object itRememberedValue = composer.g();
        if (invalid$iv || itRememberedValue == k_2.a.a()) {
            itRememberedValue = new WebViewFactory(this.viewModel, this.fragment, this.storeId, this.visible, this.progress);
            composer.G(itRememberedValue);
        }
        l_2 factory = (l_2) itRememberedValue;
        composer.N();
        composer.f(732530826);
        boolean invalid$iv2 = composer.Q(this.viewModel);
        Object itRememberedValue2 = composer.g();
        if (invalid$iv2 || itRememberedValue2 == k_2.a.a()) {
            itRememberedValue2 = new LoadUrlAction(this.viewModel);
            composer.G(itRememberedValue2);
        }
        l_2 update = (l_2) itRememberedValue2;
        composer.N();
        e_2.a(factory, null, update, composer, 0, 2);
        r.c_2.e(this.viewModel.hasNetworkError(), null, null, null, null, c_2.b(composer, 2133942652, true, new NetworkErrorContent(this.activity)), composer, 196608, 30);
        if (g0.n_2.G()) {
            g0.n_2.R();
        }
    }

    @Override
    public Object e(Object obj, Object obj2, Object obj3) {
        content((d_2) obj, (k_2) obj2, ((Number) obj3).intValue());
        return s_2.a;
    }
}
