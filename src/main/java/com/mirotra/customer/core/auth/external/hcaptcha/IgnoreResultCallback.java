package com.mirotra.customer.core.auth.external.hcaptcha;

import api.ApiResponse;

import gh.l_2;

import hh.p_2;

import ug.s_2;

/**
 * Discards the ApiResponse. It is used where only the request itself matters and its result is
 * ignored.
 */
final class IgnoreResultCallback extends p_2 implements l_2 {

    public static final IgnoreResultCallback INSTANCE = new IgnoreResultCallback();

    IgnoreResultCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object result) {
        onResult((ApiResponse) result);
        return s_2.a;
    }

    public final void onResult(ApiResponse apiResponse) {
        // Callback without any logic
    }
}
