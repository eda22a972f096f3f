package com.mirotra.customer.core.payment.fragments;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import g0.f1_2;

import hh.o_2;

public final class ProgressChromeClient extends WebChromeClient {
    final f1_2 progress;

    ProgressChromeClient(final f1_2 progressState) {
        super();
        this.progress = progressState;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        o_2.f(view, "view");
        this.progress.g(newProgress);
    }
}
