package com.mirotra.customer.core.common.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.common.misc.MenuItem;
import com.yumasoft.ypos.toki.customer.R;

import java.util.List;

import rx.functions.Action0;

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
                        item.action.call(dialog);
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

    /**
     * A titled message with an OK button. A dialog needs an activity and the main thread; from
     * any other context or thread (a payment failing in the background) the message is a toast,
     * and null is returned.
     */
    public static AlertDialog showMessage(Context context, String title, String message) {
        if (!(context instanceof Activity) || Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, title + "\n" + message, Toast.LENGTH_LONG).show());
            return null;
        }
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
    public static AlertDialog showConfirmation(Context context, String message, Action0 onConfirm, Action0 onCancel) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> run(onConfirm))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> run(onCancel))
                .show();
    }

    private static void run(Action0 action) {
        if (action != null) {
            action.call();
        }
    }
}
