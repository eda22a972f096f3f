package com.mirotra.customer.core.common.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mirotra.customer.core.messages.activities.MessageActivity;

/**
 * Opens the app's screens.
 */
public final class Navigator {

    private Navigator() {
    }

    /** The message's detail, titled by its subject. */
    public static void openMessage(Context context, String messageId, String subject) {
        context.startActivity(new Intent(context, MessageActivity.class)
                .putExtra(MessageActivity.EXTRA_MESSAGE_ID, messageId)
                .putExtra(Intent.EXTRA_TITLE, subject));
    }

    /** The address in the browser, or a message when nothing on the device opens it. */
    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
        }
    }
}
