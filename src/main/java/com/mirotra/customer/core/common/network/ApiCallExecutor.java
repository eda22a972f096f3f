package com.mirotra.customer.core.common.network;

import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.mirotra.customer.core.common.network.misc.JsonUtils;

import java.io.IOException;

import api.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Single;
import rx.functions.Func0;

/**
 * Hands a Retrofit answer to a success or an error callback. An answer that carries errors, or
 * an HTTP error, goes to the error callback as a PosErrorContainer (or an IOException when its
 * body holds no errors).
 */
public class ApiCallExecutor<T> implements Callback<T> {

    public interface Success<T> {
        void onSuccess(T response);
    }

    public interface Error {
        void onError(Throwable error);
    }

    private final Success<T> success;
    private final Error error;

    public ApiCallExecutor(Success<T> success, Error error) {
        this.success = success;
        this.error = error;
    }

    /** Enqueues the call made by callFactory when the Single is subscribed; unsubscribing cancels it. */
    public static <T> Single<T> execute(Func0<Call<T>> callFactory) {
        return Single.just(callFactory).flatMap(factory -> Single.<T>fromEmitter(emitter -> {
            Call<T> call = factory.call();
            emitter.setCancellation(call::cancel);
            call.enqueue(new ApiCallExecutor<>(emitter::onSuccess, emitter::onError));
        }));
    }

    public static <T> void execute(Call<T> call, Success<T> success, Error error) {
        call.enqueue(new ApiCallExecutor<>(success, error));
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (response.isSuccessful() && body != null) {
            if (body instanceof ApiResponse && hasErrors((ApiResponse) body)) {
                error.onError(new PosErrorContainer((ApiResponse) body, null));
            } else {
                success.onSuccess(body);
            }
            return;
        }
        ApiResponse errorBody = null;
        try {
            errorBody = response.errorBody() == null ? null : JsonUtils.getGson().fromJson(response.errorBody().string(), ApiResponse.class);
        } catch (IOException | RuntimeException e) {
            // not an answer in the server's format
        }
        error.onError(hasErrors(errorBody) ? new PosErrorContainer(errorBody, null)
                : new IOException("HTTP " + response.code() + " " + response.message()));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        error.onError(t);
    }

    private static boolean hasErrors(ApiResponse response) {
        return response != null && response.errors != null && !response.errors.isEmpty();
    }
}
