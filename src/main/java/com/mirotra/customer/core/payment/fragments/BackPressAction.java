/*
 * Wraps the fragment's back navigation in a no-argument function so it can be remembered and
 * handed to a button; invoking it triggers the back press on the fragment's activity.
 */
package com.mirotra.customer.core.payment.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BackPressAction extends Lambda implements Function0 {
    final WebViewAddCardFragment fragment;

    public final void goBack() {
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // must only run while it is.
        this.fragment.requireActivity().onBackPressed();
    }

    @Override
    public Object invoke() {
        goBack();
        return Unit.INSTANCE;
    }

    BackPressAction(final WebViewAddCardFragment webViewAddCardFragment) {
        super(0);
        this.fragment = webViewAddCardFragment;
    }
}
