/*
 * Shows the network-connection message inside the animated overlay that the web view content
 * displays while the view model reports a network error. The activity is captured at construction,
 * and the message text is resolved from string resources within the current composition.
 */
package com.mirotra.customer.core.payment.fragments;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.fragment.app.FragmentActivity;

import com.mirotra.customer.core.common.helpers.MessageHelper;
import com.yumasoft.ypos.toki.customer.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NetworkErrorContent extends Lambda implements Function3 {
    /**
     * May be null because it comes from Fragment.getActivity; the null case is handled in
     * showNetworkError.
     */
    final FragmentActivity activity;

    NetworkErrorContent(final FragmentActivity activity) {
        super(3);
        this.activity = activity;
    }

    public final void showNetworkError(AnimatedVisibilityScope $this$AnimatedVisibility, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$AnimatedVisibility, "$this$AnimatedVisibility");
        // Tracing begins and ends under the same isTraceInProgress check, so every traceEventStart
        // here has a matching traceEventEnd.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2133942652, changed, -1, "com.mirotra.customer.core.payment.fragments.WebViewAddCardFragment.OpenWebView.<anonymous>.<anonymous> (WebViewAddCardFragment.kt:234)");
        }
        // With no activity, nothing is shown and the overlay stays empty rather than failing.
        if (this.activity != null) {
            MessageHelper.INSTANCE.showMessage(this.activity, StringResources_androidKt.stringResource(R.string.please_check_network_connection, composer, 6), composer, 392);
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        // Unboxes the generic arguments so the overlay can call this as a three-argument function;
        // the int arrives boxed as a Number.
        showNetworkError((AnimatedVisibilityScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
