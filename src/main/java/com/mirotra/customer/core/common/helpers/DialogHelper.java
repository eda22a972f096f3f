package com.mirotra.customer.core.common.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import wi.a_2;

/**
 * Builds and shows the app's alert dialogs.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** Shows the view as the dialog's content; the caller dismisses it. */
    public static AlertDialog showViewDialog(Context context, View view) {
        return new AlertDialog.Builder(context).setView(view).setCancelable(false).show();
    }

    /** A title and message with OK (runs the listener) and Cancel. */
    public static AlertDialog showActionDialog(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** A message whose OK button runs the listener. */
    public static AlertDialog showInfoDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .show();
    }

    /** A message with an OK button. */
    public static AlertDialog showMessage(Context context, String message) {
        return showInfoDialog(context, message, null);
    }

    /** A titled message with an OK button. */
    public static AlertDialog showMessage(Context context, String title, String message) {
        return showMessage(context, title, message, null);
    }

    /** A titled message with an OK button; the listener hears when it goes away. */
    public static AlertDialog showMessage(Context context, String title, String message, DialogInterface.OnDismissListener onDismiss) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    /** An error message with an OK button. */
    public static AlertDialog showError(Context context, String message) {
        return showMessage(context, message);
    }

    /** A question: OK runs onConfirm, Cancel runs onCancel; either may be null. */
    public static AlertDialog showConfirmation(Context context, String message, a_2 onConfirm, a_2 onCancel) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> run(onConfirm))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> run(onCancel))
                .show();
    }

    private static void run(a_2 action) {
        if (action != null) {
            action.call();
        }
    }
}
