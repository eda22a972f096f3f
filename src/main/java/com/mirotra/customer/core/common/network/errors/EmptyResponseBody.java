package com.mirotra.customer.core.common.network.errors;

/**
 * An answer that lacks the content the caller needs.
 */
public class EmptyResponseBody extends RuntimeException {
}
