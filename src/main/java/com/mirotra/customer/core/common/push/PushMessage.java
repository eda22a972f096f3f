package com.mirotra.customer.core.common.push;

import androidx.core.app.NotificationCompat;

/**
 * A push as a notification: its builder, and the tag and id it is shown under (a later push with
 * the same tag and id replaces it).
 */
public class PushMessage {
    private final NotificationCompat.Builder notificationBuilder;
    private final String tag;
    private final int notificationId;

    public PushMessage(NotificationCompat.Builder notificationBuilder, String tag, int notificationId) {
        this.notificationBuilder = notificationBuilder;
        this.tag = tag;
        this.notificationId = notificationId;
    }

    public NotificationCompat.Builder getNotificationBuilder() {
        return notificationBuilder;
    }

    public String getTag() {
        return tag;
    }

    public int getNotificationId() {
        return notificationId;
    }
}
