/*
 * Supplies the update step for the card form's AndroidView: each time it runs, the web view is
 * pointed at the URL the view model currently reports.
 */
package com.mirotra.customer.core.payment.fragments;

import android.webkit.WebView;

import com.mirotra.customer.core.payment.models.PaymentViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LoadUrlAction extends Lambda implements Function1 {
    final PaymentViewModel viewModel;

    public final void loadUrl(WebView webView) {
        Intrinsics.checkNotNullParameter(webView, "it");
        // The URL is read from the view model on every call rather than captured, so the page
        // follows the view model's current value each time the update step runs.
        webView.loadUrl(this.viewModel.getUrl());
    }

    @Override
    public Object invoke(Object webView) {
        loadUrl((WebView) webView);
        return Unit.INSTANCE;
    }

    LoadUrlAction(final PaymentViewModel paymentViewModel) {
        super(1);
        this.viewModel = paymentViewModel;
    }
}
