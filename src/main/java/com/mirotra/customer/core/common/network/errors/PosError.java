package com.mirotra.customer.core.common.network.errors;

/**
 * One entry of an answer's errors list.
 */
public class PosError {
    public String code;
    public String message;
}
