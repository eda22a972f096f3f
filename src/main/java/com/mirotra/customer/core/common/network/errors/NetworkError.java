package com.mirotra.customer.core.common.network.errors;

/**
 * An error that came from the server or the network, as opposed to one of the app itself.
 */
public class NetworkError extends RuntimeException {

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
