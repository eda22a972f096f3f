/*
 * Forwards the web view's loading progress into a compose float state so the UI can react to how
 * far the page has loaded.
 */
package com.mirotra.customer.core.payment.fragments;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.compose.runtime.MutableFloatState;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressChromeClient extends WebChromeClient {
    final MutableFloatState progress;

    ProgressChromeClient(final MutableFloatState progressState) {
        super();
        this.progress = progressState;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Intrinsics.checkNotNullParameter(view, "view");
        // WebView reports progress as an int from 0 to 100, stored unchanged, so a half-loaded
        // page becomes 50.0, not 0.5.
        this.progress.setFloatValue(newProgress);
    }
}
