package com.mirotra.customer.core.common.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.common.misc.MenuItem;
import com.yumasoft.ypos.toki.customer.R;

import java.util.List;

/**
 * Builds and shows the app's alert dialogs.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** A dialog listing the items; tapping one runs its action and closes the dialog. */
    public static Dialog createOptionsDialog(List<MenuItem> items, Context context) {
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).title;
        }
        return new AlertDialog.Builder(context)
                .setItems(titles, (dialog, which) -> {
                    MenuItem item = items.get(which);
                    if (item.action != null) {
                        item.action.a(dialog);
                    }
                    dialog.dismiss();
                })
                .create();
    }

    /** The menu items of an order line, offered like options. */
    public static Dialog createMenuItemsDialog(List<MenuItem> items, Context context) {
        return createOptionsDialog(items, context);
    }

    /** A title and message with an OK button that runs the listener (if any). */
    public static Dialog createAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.dialogOkButton, okListener)
                .create();
    }

    /** An alert shown over the fragment's screen. */
    public static Dialog createFragmentDialog(Fragment fragment, String title, String message) {
        return createAlertDialog(fragment.requireContext(), title, message, null);
    }

    /** Shows a question that runs the listener on OK and does nothing on cancel. */
    public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.dialogOkButton, okListener)
                .setNegativeButton(R.string.dialogCancelButton, null)
                .show();
    }

    /** Shows a message with an OK button. */
    public static void showMessage(Context context, String title, String message) {
        createAlertDialog(context, title, message, null).show();
    }
}
