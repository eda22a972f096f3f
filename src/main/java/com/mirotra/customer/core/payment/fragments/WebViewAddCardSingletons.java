package com.mirotra.customer.core.payment.fragments;

import android.widget.ProgressBar;

import g0.k_2;
import gh.q_2;
import hh.p_2;
import o0.c_2;
import ug.s_2;

/**
 * The composable lambdas of WebViewAddCardFragment that capture nothing, made once.
 */
final class WebViewAddCardSingletons {
    static final WebViewAddCardSingletons INSTANCE = new WebViewAddCardSingletons();

    private final q_2 loadingContent = c_2.c(-1409117301, false, new LoadingContent());

    /** AnimatedVisibility content: a progress indicator while the card form is being opened. */
    q_2 getLoadingContent() {
        return loadingContent;
    }

    private static final class LoadingContent extends p_2 implements q_2 {
        LoadingContent() {
            super(3);
        }

        @Override
        public Object e(Object scope, Object composer, Object changed) {
            androidx.compose.ui.viewinterop.e_2.a(context -> new ProgressBar((android.content.Context) context), null, view -> s_2.a, (k_2) composer, 0, 2);
            return s_2.a;
        }
    }
}
