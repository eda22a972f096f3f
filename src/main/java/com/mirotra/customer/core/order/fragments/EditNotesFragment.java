package com.mirotra.customer.core.order.fragments;

/**
 * The order's notes (plain form): shows the notes.
 */
public class EditNotesFragment extends PlainOrderScreen {
    public static EditNotesFragment newInstance(String notes, boolean isOrderHistory, String storeId) {
        return create(new EditNotesFragment(), notes);
    }
}
