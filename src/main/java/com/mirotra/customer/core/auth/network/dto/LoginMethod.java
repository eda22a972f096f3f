package com.mirotra.customer.core.auth.network.dto;

/**
 * How a new account signs in.
 */
public enum LoginMethod {
    UNKNOWN
}
