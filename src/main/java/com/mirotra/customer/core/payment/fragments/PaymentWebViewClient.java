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
    final MutableState visible;

    PaymentWebViewClient(
        final PaymentViewModel paymentViewModel,
        final WebViewAddCardFragment webViewAddCardFragment,
        final String str,
        final MutableState visibleState) {
        super();
        this.viewModel = paymentViewModel;
        this.fragment = webViewAddCardFragment;
        this.storeId = str;
        this.visible = visibleState;
    }


    private static final void onReceivedSslError$lambda$2(SslErrorHandler sslErrorHandler, PaymentViewModel paymentViewModel) {
        Intrinsics.checkNotNullParameter(sslErrorHandler, "$handler");
        Intrinsics.checkNotNullParameter(paymentViewModel, "$viewModel");
        sslErrorHandler.cancel();
        paymentViewModel.cancel();
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String str) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(str, "url");
        this.visible.setValue(Boolean.FALSE);
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(str, "url");
        if (StringsKt.startsWith(str, this.viewModel.getCallbackUrl(), false)) {
            PaymentViewModel paymentViewModel = this.viewModel;
            FragmentActivity activityRequireActivity = this.fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activityRequireActivity, "requireActivity(...)");
            paymentViewModel.handleCallback(activityRequireActivity, this.storeId);
        }
        this.visible.setValue(Boolean.TRUE);
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        Logger.warning(WebViewAddCardFragment.getLogTag(this.fragment), "onReceivedError error from URL: " + webResourceRequest.getUrl());
        if (webResourceError != null) {
            String string = webResourceError.getDescription() != null ? webResourceError.getDescription().toString() : "Unknown web error";
            Logger.warning(WebViewAddCardFragment.getLogTag(this.fragment), "onReceivedError error: " + string);
        }
    }

    @Override // android.webkit.WebViewClient
    @SuppressLint({"WebViewClientOnReceivedSslError"})
    public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
        int i;
        Intrinsics.checkNotNullParameter(sslErrorHandler, "handler");
        Intrinsics.checkNotNull(sslError);
        Bundle bundleSaveState = SslCertificate.saveState(sslError.getCertificate());
        switch (sslError.getPrimaryError()) {
            case 0:
                i = R.string.notification_error_ssl_not_yet_valid;
                break;
            case 1:
                i = R.string.notification_error_ssl_expired;
                break;
            case 2:
                i = R.string.notification_error_ssl_idmismatch;
                break;
            case 3:
                i = R.string.notification_error_ssl_untrusted;
                break;
            case 4:
                i = R.string.notification_error_ssl_date_invalid;
                break;
            case 5:
                i = R.string.notification_error_ssl_invalid;
                break;
            default:
                i = R.string.ssl_certificate_error;
                break;
        }
        Logger.error(WebViewAddCardFragment.getLogTag(this.fragment), " SSL error: " + sslError);
        Logger.error(WebViewAddCardFragment.getLogTag(this.fragment), " SSL error: " + this.fragment.getString(i));
        // Known certificates are accepted, otherwise the load is cancelled
        if (ApiClient.isTrustedCertificate(bundleSaveState.getByteArray("x509-certificate"))) {
            sslErrorHandler.proceed();
        } else {
            onReceivedSslError$lambda$2(sslErrorHandler, this.viewModel);
        }
    }
}
