package com.mirotra.customer.core.common.misc;

import android.content.DialogInterface;

import rx.functions.Action1;

/**
 * One choice offered in a chooser: its title and the action run with the dialog when it is picked.
 */
public class ChoiceItem {
    private final String title;
    private final Action1<DialogInterface> action;

    public ChoiceItem(String title, Action1<DialogInterface> action) {
        this.title = title;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public Action1<DialogInterface> getAction() {
        return action;
    }
}
