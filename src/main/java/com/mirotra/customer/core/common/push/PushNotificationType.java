package com.mirotra.customer.core.common.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.services.PosFcmListenerService;
import com.mirotra.customer.core.messages.activities.MessageActivity;
import com.yumasoft.ypos.toki.customer.R;

import java.util.Map;

/**
 * The kinds of push the app shows, by the push's "type" value.
 */
public enum PushNotificationType {
    /** A new message: data "id", "title" and "body"; tapping it opens the message. */
    @SerializedName("message")
    MESSAGE,
    /**
     * A payment to confirm: data "id" (the order), "title" and "body"; the confirmation opens over
     * the lock screen.
     */
    @SerializedName("payment")
    PAYMENT;

    public PushMessage createNotificationBuilder(Map<String, String> data, Context context) {
        String id = data.get("id");
        Intent intent = this == PAYMENT ? Navigator.getMobilePaymentIntent(context, id) : new Intent(context, MessageActivity.class)
                .putExtra(MessageActivity.EXTRA_MESSAGE_ID, id)
                .putExtra(Intent.EXTRA_TITLE, data.get("title"));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PosFcmListenerService.CHANNEL_ID)
                .setSmallIcon(R.drawable.mark_chat_unread_24)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("body"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (this == PAYMENT) {
            builder.setFullScreenIntent(pendingIntent, true);
        }
        return new PushMessage(builder, name(), id != null ? id.hashCode() : 0);
    }
}
