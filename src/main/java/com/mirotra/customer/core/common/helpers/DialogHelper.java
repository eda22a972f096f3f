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

    /** Asks to confirm; OK runs onConfirm, Cancel runs onCancel (each may be null). */
    public static void showConfirmation(Context context, String message, Runnable onConfirm, Runnable onCancel) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> run(onConfirm))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> run(onCancel))
                .show();
    }

    private static void run(Runnable action) {
        if (action != null) {
            action.run();
        }
    }
}
