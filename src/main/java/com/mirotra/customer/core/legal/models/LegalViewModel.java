package com.mirotra.customer.core.legal.models;

import android.os.Handler;
import android.os.Looper;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import com.mirotra.customer.core.common.helpers.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import web.WebUrl;

/**
 * Loads a document's HTML from its address. The HTML stays "" until it is loaded; a failed load
 * sets the network error, which the next successful load clears. retry() loads unless the HTML
 * is already there or a load is running, so the screen may call it after every composition.
 */
public class LegalViewModel {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final WebUrl webUrl;
    private final MutableState html = SnapshotStateKt.mutableStateOf("", null, 2, null);
    private final MutableState networkError = SnapshotStateKt.mutableStateOf(Boolean.FALSE, null, 2, null);
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private boolean loading;

    public LegalViewModel(WebUrl webUrl) {
        this.webUrl = webUrl;
    }

    public String getHtml() {
        return (String) html.getValue();
    }

    public boolean hasNetworkError() {
        return (Boolean) networkError.getValue();
    }

    public void retry() {
        if (loading || getHtml().length() > 0) {
            return;
        }
        loading = true;
        CLIENT.newCall(new Request.Builder().url(webUrl.url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logException(e);
                mainThread.post(() -> onLoaded(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                response.close();
                mainThread.post(() -> onLoaded(body));
            }
        });
    }

    private void onLoaded(String body) {
        loading = false;
        if (body == null) {
            networkError.setValue(Boolean.TRUE);
        } else {
            networkError.setValue(Boolean.FALSE);
            html.setValue(body);
        }
    }
}
