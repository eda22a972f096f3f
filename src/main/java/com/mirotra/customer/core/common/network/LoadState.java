package com.mirotra.customer.core.common.network;

/**
 * The state of a list's load: loading, loaded, or failed with the message the screen shows.
 */
public final class LoadState {
    public static final LoadState LOADING = new LoadState(null);
    public static final LoadState SUCCESS = new LoadState(null);

    public final String errorMessage;

    private LoadState(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /** A failed load; code is the error's text for the user (see NetworkErrors.fromThrowable). */
    public static LoadState fromError(String code) {
        return new LoadState(code != null ? code : "");
    }

    public boolean isError() {
        return errorMessage != null;
    }
}
