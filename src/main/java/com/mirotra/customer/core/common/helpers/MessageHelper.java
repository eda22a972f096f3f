package com.mirotra.customer.core.common.helpers;

import android.widget.Toast;

import androidx.compose.runtime.Composer;
import androidx.fragment.app.FragmentActivity;

/**
 * Composable messages for the user.
 */
public final class MessageHelper {
    public static final MessageHelper INSTANCE = new MessageHelper();

    private MessageHelper() {
    }

    /** Shows the message as a toast once, when this call enters the composition. */
    public final void showMessage(FragmentActivity activity, String message, Composer composer, int changed) {
        composer.startReplaceableGroup(-1069305361);
        if (composer.rememberedValue() == Composer.Companion.getEmpty()) {
            composer.updateRememberedValue(message);
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
        composer.endReplaceableGroup();
    }
}
