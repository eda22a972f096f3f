package com.mirotra.customer.core.common.network.errors;

import java.util.ArrayList;
import java.util.List;

import api.ApiResponse;

/**
 * An answer whose errors list is not empty, thrown on as an exception.
 */
public class PosErrorContainer extends NetworkError {
    private final List<PosError> errors;
    private final Object data;

    public PosErrorContainer(ApiResponse response, Throwable cause) {
        super(firstMessage(response), cause);
        errors = response != null && response.errors != null ? response.errors : new ArrayList<>();
        data = response != null ? response.data : null;
    }

    /** The data that came with the errors (e.g. the order answered with an invalid status), or null. */
    public Object getData() {
        return data;
    }

    private static String firstMessage(ApiResponse<?> response) {
        return response == null || response.errors == null || response.errors.isEmpty() ? null : response.errors.get(0).message;
    }

    public List<PosError> getErrors() {
        return errors;
    }

    public boolean hasErrorCode(ErrorCode code) {
        for (PosError error : errors) {
            if (code.name().equals(error.code)) {
                return true;
            }
        }
        return false;
    }
}
