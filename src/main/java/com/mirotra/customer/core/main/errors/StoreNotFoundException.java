package com.mirotra.customer.core.main.errors;

/**
 * The screen has no store to show.
 */
public class StoreNotFoundException extends RuntimeException {
    public StoreNotFoundException() {
        super("Store not found");
    }
}
