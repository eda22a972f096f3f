package com.mirotra.customer.core.order.fragments;

/**
 * A notice about the order (plain form): shows the message.
 */
public class NoticeFragment extends PlainOrderScreen {
    public static NoticeFragment newInstance(Integer typeId, String message) {
        return create(new NoticeFragment(), message);
    }
}
