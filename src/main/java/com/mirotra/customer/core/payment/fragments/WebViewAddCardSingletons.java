/*
 * Holds one shared Compose lambda that draws a plain ProgressBar through AndroidView. It is built
 * once, when INSTANCE is created, and handed out by getLoadingContent, so every use gets the same
 * lambda object instead of a new one.
 */
package com.mirotra.customer.core.payment.fragments;

import android.widget.ProgressBar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * The composable lambdas of WebViewAddCardFragment that capture nothing, made once.
 */
final class WebViewAddCardSingletons {
    static final WebViewAddCardSingletons INSTANCE = new WebViewAddCardSingletons();

    private final Function3 loadingContent = ComposableLambdaKt.composableLambdaInstance(-1409117301, false, new LoadingContent());

    /** AnimatedVisibility content: a progress indicator while the card form is being opened. */
    Function3 getLoadingContent() {
        return loadingContent;
    }

    private static final class LoadingContent extends Lambda implements Function3 {
        LoadingContent() {
            // 3 is the lambda's arity: the scope, the composer and the changed flags passed to
            // invoke.
            super(3);
        }

        @Override
        public Object invoke(Object scope, Object composer, Object changed) {
            // Wraps a new Android ProgressBar in an AndroidView. The update callback does nothing,
            // so the bar is left as created.
            AndroidView_androidKt.AndroidView(context -> new ProgressBar((android.content.Context) context), null, view -> Unit.INSTANCE, (Composer) composer, 0, 2);
            return Unit.INSTANCE;
        }
    }
}
