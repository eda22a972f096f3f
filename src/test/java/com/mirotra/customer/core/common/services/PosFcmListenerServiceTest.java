/*
 * Exercises the push service directly. While no session exists, a new push token is only logged as
 * the user being logged out; once a session is saved, it is registered with the test backend, and
 * the outcome is read from the service's log tag. A message push becomes a notification on the
 * service's channel, tagged MESSAGE with the hash of its id, while a push of unknown type adds
 * nothing.
 */
package com.mirotra.customer.core.common.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.auth.network.dto.AuthenticationResponseDto;
import com.mirotra.customer.core.common.helpers.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testsupport.Backend;

/** Push tokens and received pushes. */
@RunWith(RobolectricTestRunner.class)
public class PosFcmListenerServiceTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Returns the newest log line under the service's tag, or null if it has logged nothing.
     */
    private static String lastLog() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PosFcmListenerService");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void newTokenIsRegisteredOnlyWhenLoggedIn() {
        PosFcmListenerService service = Robolectric.setupService(PosFcmListenerService.class);
        service.onNewToken("push-token-1");
        assertEquals("user is logged out on push token refresh", lastLog());

        AuthenticationResponseDto tokens = new AuthenticationResponseDto();
        tokens.token = "seed-access-u1";
        AuthSession.save(tokens);
        service.onNewToken("push-token-1");
        // Registration is asynchronous, so this polls for up to ten seconds, running main-looper
        // tasks, until the success line appears.
        long end = System.currentTimeMillis() + 10_000;
        while (!"push token register success".equals(lastLog()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals("push token register success", lastLog());
    }

    @Test
    public void messagePushIsShownOnItsChannelUnderItsTagAndId() {
        PosFcmListenerService service = Robolectric.setupService(PosFcmListenerService.class);
        Bundle data = new Bundle();
        // The type is given with its JSON quotes included, and the service must still read it as
        // message.
        data.putString("type", "\"message\"");
        data.putString("id", "m3");
        data.putString("title", "Winter menu");
        data.putString("body", "New on the menu.");
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are looked up by tag and id, and the id is the hashCode of the push's id
        // string.
        Notification shown = shadowOf(manager).getNotification("MESSAGE", "m3".hashCode());
        assertEquals(PosFcmListenerService.CHANNEL_ID, shown.getChannelId());
        assertEquals("Winter menu", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New on the menu.", shown.extras.getString(Notification.EXTRA_TEXT));

        data.putString("type", "\"unknown\"");
        service.onMessageReceived(new RemoteMessage(data));
        // Still one notification: the unknown type posts none, even with the same id and texts.
        assertEquals(1, shadowOf(manager).size());
    }
}
