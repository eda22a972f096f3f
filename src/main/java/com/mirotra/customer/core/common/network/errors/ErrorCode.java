package com.mirotra.customer.core.common.network.errors;

/**
 * Error codes the server puts in an answer's errors list.
 */
public enum ErrorCode {
    USER_NOT_LOGGED_IN,
    BINDING_NOT_FOUND,
    INVALID_ORDER_STATUS
}
