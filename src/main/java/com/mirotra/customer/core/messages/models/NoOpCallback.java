/*
 * A shared singleton Kotlin function that MessageDetailViewModel subscribes to the mark-read
 * request, so the request runs without its result being used.
 */
package com.mirotra.customer.core.messages.models;

import api.ApiResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Ignores the response of marking an event as read
final class NoOpCallback extends Lambda implements Function1 {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    NoOpCallback() {
        super(1);
    }

    public final void onResult(ApiResponse<?> apiResponse) {
    }

    /**
     * Casts the argument to ApiResponse, does nothing with it, and returns Unit as every Kotlin
     * function must.
     */
    @Override
    public Object invoke(Object response) {
        onResult((ApiResponse) response);
        return Unit.INSTANCE;
    }
}
