package com.mirotra.customer.core.common.misc;

import android.content.DialogInterface;

import rx.functions.Action1;

/**
 * One entry of an options dialog: its label and the action run with the dialog when it is tapped.
 */
public class MenuItem {
    public final String title;
    public final Action1<DialogInterface> action;

    public MenuItem(String title, Action1<DialogInterface> action) {
        this.title = title;
        this.action = action;
    }
}
