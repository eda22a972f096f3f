/*
 * Before each test, starts the launcher with a saved session and a selected region, against the
 * test backend, and waits for the home screen's seven tiles. Tests tap tiles through a helper that
 * scrolls, clicks and returns the next started activity. They check the points title, the saved
 * card id, each tile's target section and the unread count on the bell. They also check the saved
 * card shown when the tile reload fails, and the QR vending flow, which either stores the order
 * and opens it or asks a user without a bound card to add one.
 */
package com.mirotra.customer.core.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.auth.network.dto.AuthenticationResponseDto;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.helpers.Preferences;
import com.mirotra.customer.core.common.models.CachedOrder;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.homescreen.fragments.HomeScreenFragment;
import com.mirotra.customer.core.main.MainActivity;
import com.mirotra.customer.core.payment.activities.AddBankCardActivity;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;
import backend.MessageRoutes;
import camera.QrCamera;
import storage.LastOrderStorage;
import testsupport.Backend;

/** The home screen as a signed-in user starts on it: tiles, the bell, vending by QR. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Kept so tests can pause, resume or deliver new intents to the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView tiles;

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Runs before each test: saves u1's access token and selects region r1, and only then builds
     * the activity, so the wait below can expect the home screen.
     */
    @Before
    public void startSignedIn() {
        AuthenticationResponseDto tokens = new AuthenticationResponseDto();
        tokens.token = "seed-access-u1";
        AuthSession.save(tokens);
        Backend.await(Application.getInstance().getRegionsRepository().selectRegion("r1"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Backend.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof HomeScreenFragment);
        tiles = activity.findViewById(R.id.recycler_view);
        // Seven tiles must be bound and the list visible; tile 0 is the points card and tile 6 the
        // QR scan used below.
        Backend.waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 7 && tiles.getVisibility() == View.VISIBLE);
    }

    /**
     * Scrolls first because the RecyclerView keeps view holders only for rows near the screen, and
     * findViewHolderForAdapterPosition returns null otherwise. Returns null when the tap starts no
     * activity.
     */
    private Intent tap(int position) {
        tiles.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tilesShowTheUsersCardAndOpenTheirTargets() {
        assertEquals(View.VISIBLE, tiles.getVisibility());
        // After the load, the card id is also in the default preferences.
        assertEquals("You have 120 points", ((TextView) tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_tile_title)).getText().toString());
        assertEquals("7700123456", Preferences.getDefault().getString("card_id", null));
        assertEquals("browse", tap(3).getStringExtra(Navigator.EXTRA_SECTION));
        assertEquals("is_new_item", tap(4).getStringExtra("extra_category_id"));
        // Tile 0's intent is delivered back to the same activity, which then shows the profile
        // with the user's name.
        controller.newIntent(tap(0));
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = activity.findViewById(R.id.profile_name);
        Backend.waitUntil(() -> "Anna Berg".equals(name.getText().toString()));
        assertEquals("Anna Berg", name.getText().toString());
    }

    @Test
    public void bellShowsTheUnreadCountAndOpensTheMessages() {
        TextView count = activity.findViewById(R.id.toolbar_notification_count);
        Backend.waitUntil(() -> "2".equals(count.getText().toString()));
        activity.findViewById(R.id.toolbar_notification_button).performClick();
        assertEquals("messages", shadowOf(activity).getNextStartedActivity().getStringExtra(Navigator.EXTRA_SECTION));

        // an answer without the unread count hides the count
        MessageRoutes.setUnreadCountLeftOut(true);
        try {
            // Pausing and resuming makes the screen load its data again, this time from an answer
            // with no unread count.
            controller.pause().resume();
            Backend.waitUntil(() -> count.getVisibility() == View.GONE);
            assertEquals(View.GONE, count.getVisibility());
        } finally {
            MessageRoutes.setUnreadCountLeftOut(false);
        }
    }

    @Test
    public void aFailedReloadShowsTheSavedCardAndStopsRefreshing() {
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh);
        // Failing the tile endpoint makes the reload fail; finally restores it so other tests get
        // their tiles.
        BackendServer.setFailing("HomeScreen/GetItems", true);
        try {
            controller.pause().resume();
            Backend.waitUntil(() -> activity.findViewById(R.id.profile_cardNumber) != null);
        } finally {
            BackendServer.setFailing("HomeScreen/GetItems", false);
        }
        // The card number shown is the one saved earlier, since the tile request failed.
        assertEquals(activity.getString(R.string.profile_label_cardNumber, "7700123456"),
                ((TextView) activity.findViewById(R.id.profile_cardNumber)).getText().toString());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void scannedRefrigeratorOpensAndItsOrderFollows() {
        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        // The scan tile starts no activity; the QR payload is then fed to the camera helper.
        assertEquals(null, tap(6));
        assertTrue(QrCamera.feed("{\"deviceId\":\"fridge-1\",\"deviceCode\":\"A1\"}"));
        // The order is stored in the last-order preferences under store id s3, with the fridge's
        // device id.
        Backend.waitUntil(() -> LastOrderStorage.getPreferences().contains("s3"));
        assertEquals("fridge-1", ((CachedOrder) JsonUtils.fromJson(LastOrderStorage.getPreferences().getString("s3", ""), CachedOrder.class)).getVdId());
        // Advances the main looper's clock by two seconds so the delayed start of the order screen
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mirotra.customer.core.order.activities.OrderActivity", order.getComponent().getClassName());
        assertEquals("s3", order.getStringExtra("store_id"));
        assertEquals("fridge-1", order.getStringExtra("vd_id"));
    }

    @Test
    public void aUserWithoutABoundCardIsSentToCardBinding() {
        AuthenticationResponseDto cardless = new AuthenticationResponseDto();
        // u2 has no bound card, so the vending request ends in a binding error.
        cardless.token = "seed-access-u2";
        AuthSession.save(cardless);
        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        tap(6);
        assertTrue(QrCamera.feed("{\"deviceId\":\"fridge-1\",\"deviceCode\":\"A1\"}"));
        // The first dialog shows the binding error; its positive button leads to a second dialog
        // about adding a card, whose positive button opens AddBankCardActivity.
        Backend.waitUntil(() -> message().equals(activity.getString(R.string.binding_error_details)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.bank_card_add_info), message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AddBankCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns an empty string when no dialog or message view exists, so it can be polled with
     * equals before any dialog shows.
     */
    private static String message() {
        TextView message = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}
