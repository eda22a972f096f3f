package com.mirotra.customer.core.common.misc;

/**
 * Thrown (carried by an error Single) when a payment processor does not offer an operation.
 */
public class NotSupportedException extends RuntimeException {

    public NotSupportedException() {
        super();
    }

    public NotSupportedException(String message) {
        super(message);
    }
}
