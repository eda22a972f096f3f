/*
 * Handles Firebase Cloud Messaging callbacks for the customer app. onNewToken sends a refreshed
 * push token to the profile service only when a user is logged in and the token is non-empty; the
 * outcome is only logged. onMessageReceived first offers the data payload to PushManager. If
 * PushManager does not consume it, the "type" entry is parsed with the shared Gson into a
 * PushNotificationType, which builds a PushMessage. showPushNotification then posts that message
 * on a high-importance channel. Pushes whose type parses to null are logged and not shown.
 */
package com.mirotra.customer.core.common.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.common.push.PushManager;
import com.mirotra.customer.core.common.push.PushMessage;
import com.mirotra.customer.core.common.push.PushNotificationType;
import com.yumasoft.ypos.toki.customer.R;

import api.ApiResponse;
import rx.Observable;

public class PosFcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "PosFcmListenerService";

    @Override
    public void onNewToken(String token) {
        if (AuthSession.isLoggedIn()) {
            // The returned Subscription is not kept, and both handlers only log. A failed
            // registration is therefore not retried here.
            if (!TextUtils.isEmpty(token)) {
                ((Observable<ApiResponse>) Application.getAppComponent().getProfileService().setPushToken(token))
                        .subscribe(PosFcmListenerService::onTokenRegisterSuccess,
                                PosFcmListenerService::onTokenRegisterFailure);
            } else {
                Logger.warning(TAG, "push token is empty on login");
            }
        } else {
            Logger.warning(TAG, "user is logged out on push token refresh");
        }
    }

    private static void onTokenRegisterSuccess(ApiResponse response) {
        Logger.debug(TAG, "push token register success");
    }

    /**
     * Failure is logged at debug level, and the throwable is also passed to Logger.logException.
     */
    private static void onTokenRegisterFailure(Throwable ex) {
        Logger.debug(TAG, "push token register failed");
        Logger.logException(ex);
    }

    /**
     * Id of the channel that showPushNotification creates on Android O and later.
     */
    public static final String CHANNEL_ID = "chid";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A push about an order that a screen shows goes to that screen.
        if (PushManager.getInstance().onPush(remoteMessage.getData())) {
            return;
        }
        // A missing "type" key gives null, and Gson's fromJson returns null for a null string.
        // Such pushes reach the else branch below.
        String messageTypeJson = remoteMessage.getData().get("type");
        PushNotificationType pushNotificationType = JsonUtils.getGson().fromJson(messageTypeJson, PushNotificationType.class);
        if (pushNotificationType != null) {
            showPushNotification(pushNotificationType.createNotificationBuilder(remoteMessage.getData(), this));
        } else {
            Logger.logMessage("Received push with not supported type " + messageTypeJson);
        }
    }

    private void showPushNotification(PushMessage pushMessage) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating one with an id that already
        // exists does not duplicate it, so repeating this for every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.channel_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder notificationBuilder = pushMessage.getNotificationBuilder();
        // The builder and its built notification are each null-checked; if either is null, nothing
        // is posted.
        if (notificationBuilder != null) {
            Notification notification = notificationBuilder.build();
            if (notification != null) {
                // Android keys a notification by tag and id together. A later push with the same
                // pair replaces the shown notification instead of adding another.
                notificationManager.notify(pushMessage.getTag(), pushMessage.getNotificationId(), notification);
            }
        }
    }

}
