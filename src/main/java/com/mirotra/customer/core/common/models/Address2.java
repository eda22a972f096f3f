package com.mirotra.customer.core.common.models;

/**
 * Something the server knows by an id.
 */
public interface Address2 {
    String getId();
}
