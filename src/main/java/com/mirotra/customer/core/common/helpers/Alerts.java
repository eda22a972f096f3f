package com.mirotra.customer.core.common.helpers;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Alert dialogs with one OK button.
 */
public final class Alerts {

    private Alerts() {
    }

    public static void showError(Context context, String message) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
