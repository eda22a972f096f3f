package com.mirotra.customer.core.payment.models;

import android.app.Activity;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.fragment.app.FragmentActivity;

import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.payment.network.CardBindingApi;

import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;

/**
 * State of adding a card in the processor's web form (WebViewAddCardFragment). submit opens a
 * binding on the server, whose form URL the web view loads; when the form returns to the callback
 * URL, handleCallback reads the outcome. The values live in Compose state, so the screen follows
 * them.
 */
public class PaymentViewModel {

    private static final String SUCCESS = "SUCCESS";
    private static final String FAILED = "FAILED";
    private static final String REJECTED = "REJECTED";

    private final MutableState url = SnapshotStateKt.mutableStateOf("", null, 2, null);
    private final MutableState result = SnapshotStateKt.mutableStateOf(null, null, 2, null);
    private final MutableState networkError = SnapshotStateKt.mutableStateOf(Boolean.FALSE, null, 2, null);
    private String callbackUrl = "";
    private String reference;
    private boolean submitted;

    /** The form to show; empty until the server has opened the binding, and again once it ended. */
    public String getUrl() {
        return (String) url.getValue();
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    /** True once the binding has ended, whether the card was saved or not. */
    public boolean hasResult() {
        return result.getValue() != null;
    }

    public boolean isFailed() {
        return FAILED.equals(result.getValue());
    }

    /** The form was given up (its page could not be trusted). */
    public boolean isRejected() {
        return REJECTED.equals(result.getValue());
    }

    public boolean hasNetworkError() {
        return (Boolean) networkError.getValue();
    }

    /** Opens the binding once; later calls keep the one that is open. */
    public void submit(String storeId) {
        if (submitted) {
            return;
        }
        submitted = true;
        api().bind(storeId).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            CardBindingApi.Binding binding = response.data;
            callbackUrl = binding.callbackUrl;
            reference = binding.reference;
            url.setValue(binding.formUrl);
        }, this::fail);
    }

    public void retry(String storeId) {
        submitted = false;
        result.setValue(null);
        networkError.setValue(Boolean.FALSE);
        submit(storeId);
    }

    public void cancel() {
        result.setValue(REJECTED);
    }

    /** The form came back: reads the outcome, and reports a saved card to the activity's caller. */
    public void handleCallback(FragmentActivity activity, String storeId) {
        api().status(reference).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            boolean saved = "PAID".equals(response.data.status);
            if (saved) {
                activity.setResult(Activity.RESULT_OK);
            }
            networkError.setValue(Boolean.FALSE);
            url.setValue("");
            result.setValue(saved ? SUCCESS : FAILED);
        }, error -> {
            if (error instanceof IOException) {
                Logger.logException(error);
                networkError.setValue(Boolean.TRUE);
            } else {
                fail(error);
            }
        });
    }

    private void fail(Throwable error) {
        Logger.logException(error);
        url.setValue("");
        result.setValue(FAILED);
    }

    private static CardBindingApi api() {
        return ApiClient.getCardBindingApi();
    }
}
