package com.mirotra.customer.core.messages.models;

import api.ApiResponse;

import gh.l_2;

import hh.p_2;

import ug.s_2;

// Ignores the response of marking an event as read
final class NoOpCallback extends p_2 implements l_2 {
    /**
     * One shared, stateless instance. Invoke returns the unit value so it fits the one-argument
     * function type.
     */
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    NoOpCallback() {
        super(1);
    }

    public final void onResult(ApiResponse<?> apiResponse) {
    }

    @Override
    public Object invoke(Object obj) {
        onResult((ApiResponse) obj);
        return s_2.a;
    }
}
