/*
 * Shared singleton Function1 that casts its argument to ApiResponse and then discards it.
 */
package com.mirotra.customer.core.auth.external.hcaptcha;

import api.ApiResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IgnoreResultCallback extends Lambda implements Function1 {

    public static final IgnoreResultCallback INSTANCE = new IgnoreResultCallback();

    IgnoreResultCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object result) {
        // Any argument that is not an ApiResponse throws ClassCastException here.
        onResult((ApiResponse) result);
        return Unit.INSTANCE;
    }

    public final void onResult(ApiResponse apiResponse) {
        // Callback without any logic
    }
}
