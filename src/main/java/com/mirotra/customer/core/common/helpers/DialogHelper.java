package com.mirotra.customer.core.common.helpers;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds and shows the app's dialogs.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** Shows a message with an OK button. */
    public static void showMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
