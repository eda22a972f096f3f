package com.mirotra.customer.core.payment.fragments;

import androidx.compose.ui.viewinterop.e_2;
import androidx.fragment.app.FragmentActivity;

import com.mirotra.customer.core.payment.models.PaymentViewModel;

import g0.f1_2;
import g0.i1_2;
import g0.k_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import o0.c_2;

import r.d_2;

final class OpenWebViewContent extends Lambda implements Function3 {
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
        Intrinsics.checkNotNullParameter($this$AnimatedVisibility, "$this$AnimatedVisibility");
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
        Function1 factory = (Function1) itRememberedValue;
        composer.N();
        composer.f(732530826);
        boolean invalid$iv2 = composer.Q(this.viewModel);
        Object itRememberedValue2 = composer.g();
        if (invalid$iv2 || itRememberedValue2 == k_2.a.a()) {
            itRememberedValue2 = new LoadUrlAction(this.viewModel);
            composer.G(itRememberedValue2);
        }
        Function1 update = (Function1) itRememberedValue2;
        composer.N();
        e_2.a(factory, null, update, composer, 0, 2);
        r.c_2.e(this.viewModel.hasNetworkError(), null, null, null, null, c_2.b(composer, 2133942652, true, new NetworkErrorContent(this.activity)), composer, 196608, 30);
        if (g0.n_2.G()) {
            g0.n_2.R();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        content((d_2) obj, (k_2) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }
}
