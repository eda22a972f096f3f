package com.mirotra.customer.core.common.misc;

import android.content.DialogInterface;

import wi.b_2;

/**
 * One choice offered in a chooser: its title and the action run with the dialog when it is picked.
 */
public class ChoiceItem {
    private final String title;
    private final b_2<DialogInterface> action;

    public ChoiceItem(String title, b_2<DialogInterface> action) {
        this.title = title;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public b_2<DialogInterface> getAction() {
        return action;
    }
}
