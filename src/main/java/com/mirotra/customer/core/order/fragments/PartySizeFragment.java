package com.mirotra.customer.core.order.fragments;

/**
 * The party size of a table order (plain form): shows the size.
 */
public class PartySizeFragment extends PlainOrderScreen {
    public static PartySizeFragment newInstance(Integer partySize) {
        return create(new PartySizeFragment(), partySize == null ? "" : String.valueOf(partySize));
    }
}
