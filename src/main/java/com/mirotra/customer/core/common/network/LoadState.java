package com.mirotra.customer.core.common.network;

import com.mirotra.customer.core.common.application.Application;
import com.yumasoft.ypos.toki.customer.R;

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

    /**
     * A failed load, by the server's error code (NetworkErrors.getCode): without one the load
     * failed on the way, with one the server refused it.
     */
    public static LoadState fromError(String code) {
        return new LoadState(Application.getContext().getString(code == null ? R.string.network_error_details : R.string.unexpected_error_details));
    }

    public static LoadState error(String message) {
        return new LoadState(message == null ? "" : message);
    }

    public boolean isError() {
        return errorMessage != null;
    }
}
