package com.mirotra.customer.core.common.helpers;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import g0.k_2;

/**
 * Composable messages for the user.
 */
public final class MessageHelper {
    public static final MessageHelper INSTANCE = new MessageHelper();

    private MessageHelper() {
    }

    /** Shows the message as a toast once, when this call enters the composition. */
    public final void showMessage(FragmentActivity activity, String message, k_2 composer, int changed) {
        composer.f(-1069305361);
        if (composer.g() == k_2.a.a()) {
            composer.G(message);
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
        composer.N();
    }
}
