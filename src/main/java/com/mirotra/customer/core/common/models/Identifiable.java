package com.mirotra.customer.core.common.models;

/**
 * Something with a string id: a saved address, a payment instrument, a message, a store filter.
 */
public interface Identifiable {
    String getId();
}
