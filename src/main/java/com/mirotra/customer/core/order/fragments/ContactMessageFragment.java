package com.mirotra.customer.core.order.fragments;

/**
 * A message from the store to the customer (plain form): shows the message.
 */
public class ContactMessageFragment extends PlainOrderScreen {
    public static ContactMessageFragment newInstance(String message) {
        return create(new ContactMessageFragment(), message);
    }
}
