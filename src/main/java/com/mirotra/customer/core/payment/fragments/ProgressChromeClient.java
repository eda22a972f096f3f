package com.mirotra.customer.core.payment.fragments;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import g0.f1_2;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressChromeClient extends WebChromeClient {
    final f1_2 progress;

    ProgressChromeClient(final f1_2 progressState) {
        super();
        this.progress = progressState;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.progress.g(newProgress);
    }
}
