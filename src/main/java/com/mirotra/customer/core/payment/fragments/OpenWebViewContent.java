/*
 * Composes the card form while the view model has a URL: a native WebView embedded through
 * AndroidView, plus an overlay that appears when the view model reports a network error. The web
 * view factory and the URL-loading update step are each kept in the composer's remembered slots,
 * so they survive recompositions and are rebuilt only when their inputs change. The visible and
 * progress states are passed in from the caller and shared with the web view's clients, which
 * write page-load status into them.
 */
package com.mirotra.customer.core.payment.fragments;

import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;
import androidx.fragment.app.FragmentActivity;

import com.mirotra.customer.core.payment.models.PaymentViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class OpenWebViewContent extends Lambda implements Function3 {
    final PaymentViewModel viewModel;
    final WebViewAddCardFragment fragment;
    final String storeId;
    /**
     * Boolean state that PaymentWebViewClient sets to true when a page starts and false when it
     * finishes.
     */
    final MutableState visible;
    /**
     * Float state that ProgressChromeClient fills with the page's load progress.
     */
    final MutableFloatState progress;
    final FragmentActivity activity;

    OpenWebViewContent(final PaymentViewModel paymentViewModel,
                       final WebViewAddCardFragment webViewAddCardFragment,
                       final String storeId,
                       final MutableState visibleState,
                       final MutableFloatState progressState,
                       final FragmentActivity fragmentActivity) {
        super(3);
        this.viewModel = paymentViewModel;
        this.fragment = webViewAddCardFragment;
        this.storeId = storeId;
        this.visible = visibleState;
        this.progress = progressState;
        this.activity = fragmentActivity;
    }

    public final void content(AnimatedVisibilityScope $this$AnimatedVisibility, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$AnimatedVisibility, "$this$AnimatedVisibility");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1464995492, changed, -1, "com.mirotra.customer.core.payment.fragments.WebViewAddCardFragment.OpenWebView.<anonymous> (WebViewAddCardFragment.kt:132)");
        }
        composer.startReplaceableGroup(732383074);
        // The factory is rebuilt when the view model, the fragment or the store id differs from
        // the previous composition; visible and progress are not part of the key, so a new state
        // object alone does not rebuild it.
        boolean invalidFactory = composer.changed(this.viewModel) | composer.changed(this.fragment) | composer.changed(this.storeId);
        Object factoryValue = composer.rememberedValue();
        // The empty sentinel means this slot has never been filled, which is the case on the first
        // composition.
        if (invalidFactory || factoryValue == Composer.Companion.getEmpty()) {
            factoryValue = new WebViewFactory(this.viewModel, this.fragment, this.storeId, this.visible, this.progress);
            composer.updateRememberedValue(factoryValue);
        }
        Function1 factory = (Function1) factoryValue;
        composer.endReplaceableGroup();
        composer.startReplaceableGroup(732530826);
        // The update step depends only on the view model, since it reads nothing else.
        boolean invalidUpdate = composer.changed(this.viewModel);
        Object updateValue = composer.rememberedValue();
        if (invalidUpdate || updateValue == Composer.Companion.getEmpty()) {
            updateValue = new LoadUrlAction(this.viewModel);
            composer.updateRememberedValue(updateValue);
        }
        Function1 update = (Function1) updateValue;
        composer.endReplaceableGroup();
        // AndroidView calls the factory once to create the WebView and then runs the update step,
        // which loads the view model's URL, on each applicable recomposition.
        AndroidView_androidKt.AndroidView(factory, null, update, composer, 0, 2);
        // The error overlay sits on top of the web view and is shown or hidden from
        // hasNetworkError on each composition; it receives the activity so it can show the
        // message.
        AnimatedVisibilityKt.AnimatedVisibility(this.viewModel.hasNetworkError(), null, null, null, null, ComposableLambdaKt.composableLambda(composer, 2133942652, true, new NetworkErrorContent(this.activity)), composer, 196608, 30);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        content((AnimatedVisibilityScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
