/*
 * Receives the card form web view's page events and ties them to the view model and the compose
 * state. A page start marks the view visible and, when its URL begins with the view model's
 * callback URL, hands the callback to the view model with the store id; a page finish marks it not
 * visible. Resource errors are logged only. TLS certificate errors are logged with a readable
 * reason, and the load then either proceeds or is cancelled, both in the WebView and in the view
 * model.
 */
package com.mirotra.customer.core.payment.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.compose.runtime.MutableState;
import androidx.fragment.app.FragmentActivity;

import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.payment.models.PaymentViewModel;
import com.yumasoft.ypos.toki.customer.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PaymentWebViewClient extends WebViewClient {
    final PaymentViewModel viewModel;
    final WebViewAddCardFragment fragment;
    final String storeId;
    /**
     * Shared with the compose layer: true while a page is loading, false once it has finished.
     */
    final MutableState visible;

    PaymentWebViewClient(
        final PaymentViewModel paymentViewModel,
        final WebViewAddCardFragment webViewAddCardFragment,
        final String storeId,
        final MutableState visibleState) {
        super();
        this.viewModel = paymentViewModel;
        this.fragment = webViewAddCardFragment;
        this.storeId = storeId;
        this.visible = visibleState;
    }


    /**
     * Cancels the WebView request first and then tells the view model, so both sides stop together
     * whenever a certificate is refused.
     */
    private static final void cancelLoad(SslErrorHandler handler, PaymentViewModel viewModel) {
        Intrinsics.checkNotNullParameter(handler, "$handler");
        Intrinsics.checkNotNullParameter(viewModel, "$viewModel");
        handler.cancel();
        viewModel.cancel();
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        // Runs for every finished page, including the callback page, so visible always ends false
        // after a load completes.
        this.visible.setValue(Boolean.FALSE);
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        // A plain prefix match with ignoreCase false, so the callback is detected only when the
        // casing matches exactly; a URL with extra query text after the callback URL still
        // matches.
        if (StringsKt.startsWith(url, this.viewModel.getCallbackUrl(), false)) {
            // requireActivity throws if the fragment has detached before the callback arrives.
            FragmentActivity activity = this.fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
            this.viewModel.handleCallback(activity, this.storeId);
        }
        // Set after any callback handling, so visible becomes true even for the callback page.
        this.visible.setValue(Boolean.TRUE);
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Intrinsics.checkNotNullParameter(request, "request");
        // Errors are only logged; neither the visible state nor the view model changes here, and
        // any network error flag must come from elsewhere.
        Logger.warning(WebViewAddCardFragment.getLogTag(this.fragment), "onReceivedError error from URL: " + request.getUrl());
        if (error != null) {
            // Falls back to fixed text when the WebView supplies no description.
            String description = error.getDescription() != null ? error.getDescription().toString() : "Unknown web error";
            Logger.warning(WebViewAddCardFragment.getLogTag(this.fragment), "onReceivedError error: " + description);
        }
    }

    @Override // android.webkit.WebViewClient
    @SuppressLint({"WebViewClientOnReceivedSslError"})
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        int messageRes;
        Intrinsics.checkNotNullParameter(handler, "handler");
        // Throws a NullPointerException if the WebView ever passes a null error.
        Intrinsics.checkNotNull(error);
        // SslCertificate.saveState returns a Bundle that carries the encoded certificate, read
        // further down under the x509-certificate key.
        Bundle certificateState = SslCertificate.saveState(error.getCertificate());
        // The cases follow the SslError primary error constants, from not-yet-valid through
        // invalid; any other code gets the generic certificate message.
        switch (error.getPrimaryError()) {
            case 0:
                messageRes = R.string.notification_error_ssl_not_yet_valid;
                break;
            case 1:
                messageRes = R.string.notification_error_ssl_expired;
                break;
            case 2:
                messageRes = R.string.notification_error_ssl_idmismatch;
                break;
            case 3:
                messageRes = R.string.notification_error_ssl_untrusted;
                break;
            case 4:
                messageRes = R.string.notification_error_ssl_date_invalid;
                break;
            case 5:
                messageRes = R.string.notification_error_ssl_invalid;
                break;
            default:
                messageRes = R.string.ssl_certificate_error;
                break;
        }
        // Both the raw error and the localized reason are only logged; the message chosen in the
        // switch has no effect on whether the load proceeds.
        Logger.error(WebViewAddCardFragment.getLogTag(this.fragment), " SSL error: " + error);
        Logger.error(WebViewAddCardFragment.getLogTag(this.fragment), " SSL error: " + this.fragment.getString(messageRes));
        // Known certificates are accepted, otherwise the load is cancelled
        if (ApiClient.isTrustedCertificate(certificateState.getByteArray("x509-certificate"))) {
            handler.proceed();
        } else {
            // Cancelling here stops the page and leaves the view model in its cancelled state; the
            // handler must receive exactly one of proceed or cancel.
            cancelLoad(handler, this.viewModel);
        }
    }
}
