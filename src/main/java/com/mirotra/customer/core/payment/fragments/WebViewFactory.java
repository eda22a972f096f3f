/*
 * Creates the WebView for the card form when AndroidView first needs it. The view fills its
 * parent, has JavaScript enabled and gets the payment client and progress client, which share the
 * view model, fragment, store id and both compose states captured here.
 */
package com.mirotra.customer.core.payment.fragments;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import com.mirotra.customer.core.payment.models.PaymentViewModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class WebViewFactory extends Lambda implements Function1 {
    final PaymentViewModel viewModel;
    final WebViewAddCardFragment fragment;
    final String storeId;
    final MutableState visible;
    final MutableFloatState progress;

    WebViewFactory(final PaymentViewModel paymentViewModel, final WebViewAddCardFragment webViewAddCardFragment, final String storeId, final MutableState visibleState, final MutableFloatState progressState) {
        super(1);
        this.viewModel = paymentViewModel;
        this.fragment = webViewAddCardFragment;
        this.storeId = storeId;
        this.visible = visibleState;
        this.progress = progressState;
    }

    public final WebView createWebView(Context context) {
        Intrinsics.checkNotNullParameter(context, "it");
        WebView view = new WebView(context);
        // Match-parent in both directions so the page fills the space that AndroidView gives it.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setWebViewClient(new WebViewClient());
        view.getSettings().setJavaScriptEnabled(true);
        // This replaces the plain WebViewClient set just above, so PaymentWebViewClient is the one
        // that receives page and error callbacks.
        view.setWebViewClient(new PaymentWebViewClient(this.viewModel, this.fragment, this.storeId, this.visible));
        // Progress updates flow into the shared float state through this client.
        view.setWebChromeClient(new ProgressChromeClient(this.progress));
        return view;
    }

    @Override
    public Object invoke(Object context) {
        // Unboxes the context that AndroidView passes as a generic argument.
        return createWebView((Context) context);
    }
}
