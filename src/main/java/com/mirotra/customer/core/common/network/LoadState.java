package com.mirotra.customer.core.common.network;

/**
 * The state of a load: running, done, or failed with the message to show.
 */
public final class LoadState {
    public static final LoadState LOADING = new LoadState(null);
    public static final LoadState LOADED = new LoadState(null);

    /** The message of a failed load; null otherwise. */
    public final String errorMessage;

    private LoadState(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public static LoadState error(String message) {
        return new LoadState(message == null ? "" : message);
    }

    public boolean isError() {
        return errorMessage != null;
    }
}
