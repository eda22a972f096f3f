/*
 * Logs how a request ended: start records the wall-clock time, which onFailure subtracts from now;
 * onSuccess logs the duration the caller passes in and does not read startMs.
 */
package com.mirotra.customer.core.common.helpers;

import java.io.IOException;

/**
 * Times one request and logs how it ended.
 */
public class RequestTimer {
    private long startMs;

    public static RequestTimer create() {
        return new RequestTimer();
    }

    public void start() {
        startMs = System.currentTimeMillis();
    }

    public void onSuccess(long tookMs) {
        Logger.debug(String.format("Request done in %dms", tookMs));
    }

    public void onFailure(IOException e) {
        Logger.error(String.format("Request failed after %dms: %s", System.currentTimeMillis() - startMs, e));
    }
}
