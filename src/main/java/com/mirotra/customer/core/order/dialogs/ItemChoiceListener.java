/*
 * Turns a tap on a choice list dialog into the matching ChoiceItem's action and then closes the
 * dialog.
 */
package com.mirotra.customer.core.order.dialogs;

import android.content.DialogInterface;

import com.mirotra.customer.core.common.misc.ChoiceItem;

import java.util.List;

import rx.functions.Action1;

public class ItemChoiceListener implements DialogInterface.OnClickListener {
    List<ChoiceItem> choices;

    public ItemChoiceListener(List<ChoiceItem> choices) {
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's index and must be within choices; the action, if any, gets the
        // dialog.
        Action1 action = choices.get(which).getAction();
        if (null != action) {
            action.call(dialog);
        }

        // Dismisses after every tap, whether or not the choice had an action.
        dialog.dismiss();
    }
}
