package com.mirotra.customer.core.common.helpers;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mirotra.customer.core.common.application.Application;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Alert dialogs with one OK button, and short notices that need no screen.
 */
public final class Alerts {

    private static final List<Dialog> shown = new ArrayList<>();

    private Alerts() {
    }

    public static void showError(Context context, String message) {
        if (context == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(shown::remove).show();
        shown.add(dialog);
    }

    /** Closes the error alerts still open. */
    public static void dismissAll() {
        for (Dialog dialog : new ArrayList<>(shown)) {
            dialog.dismiss();
        }
    }

    /** Tells the user that the app does not support the action. */
    public static void notSupported() {
        notice(R.string.not_supported);
    }

    /** Tells the user that the action cannot be done now. */
    public static void notAvailable() {
        notice(R.string.not_available);
    }

    private static void notice(int textRes) {
        Application.mainHandler.post(() -> Toast.makeText(Application.getContext(), textRes, Toast.LENGTH_LONG).show());
    }
}
