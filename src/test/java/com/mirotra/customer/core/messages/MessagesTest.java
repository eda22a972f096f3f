/*
 * Tests the messages section in the launcher and the message detail activity against the test
 * backend, signed in before each test with a saved access token. The list test is one sequence
 * over shared server state. It opens the section and checks the unread badge and rows, then hides
 * the badge through a backend switch. It reopens the list to see the count fall after a plain
 * message was shown, opens the rich message, and finally opens its detail, after which no unread
 * message is left. Each step reads the read state the steps before it left on the backend, so
 * their order matters.
 */
package com.mirotra.customer.core.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.auth.network.dto.AuthenticationResponseDto;
import com.mirotra.customer.core.main.MainActivity;
import com.mirotra.customer.core.messages.activities.MessageActivity;
import com.mirotra.customer.core.messages.fragments.MessagesListFragment;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.MessageRoutes;
import testsupport.Backend;

/** The messages section, its rows and a message's detail, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @BeforeClass
    public static void startBackend() {
        // Started once for the class; both tests share its message data.
        Backend.start();
    }

    @Before
    public void signIn() {
        // Only the access token is filled in before saving, and each test starts signed in with
        // it.
        AuthenticationResponseDto tokens = new AuthenticationResponseDto();
        tokens.token = "seed-access-u1";
        AuthSession.save(tokens);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        waitFor(done, 10_000);
    }

    /** Runs the main looper (where the server's answers arrive) until done or the time is up. */
    private static void waitFor(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // One more idle after the loop lets work posted by the last answer run, even if the
        // condition already held or the time ran out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // Hidden or gone TextViews give nothing, so a hidden loading label does not count as
            // shown text.
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + ";" : "";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    @Test
    public void sectionListsMessagesWithUnreadBadgeMarksPlainOnesReadAndOpensRichOneInDetail() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) != null);
        shadowOf(activity).clickMenuItem(R.id.section_messages);
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder).getView();
        RecyclerView list = view.findViewById(R.id.messagesList);
        // Waits for all three messages and for the list itself to become visible.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getVisibility() == View.VISIBLE);
        // A RecyclerView creates row views only during layout, so the list is measured and laid
        // out at 480 by 2000 pixels to make getChildAt return rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        TextView badge = view.findViewById(R.id.toolbar_notification_count);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);

        // Two of the three messages are unread at this point.
        assertEquals("2", badge.getText().toString());
        // newest first: the rich message, the promo code, the welcome text
        assertTrue(texts(list.getChildAt(0)), texts(list.getChildAt(0)).startsWith("Winter menu;➔;New on the menu.;"));
        assertTrue(texts(list.getChildAt(1)), texts(list.getChildAt(1)).startsWith("Promo code;Promo code;Your promo code: ESPRESSO1, valid for 7 days;"));

        // an answer without the unread count hides the badge
        MessageRoutes.setUnreadCountLeftOut(true);
        try {
            // Pausing and resuming makes the screen ask the server again, and this time the answer
            // has no unread count.
            controller.pause().resume();
            waitFor(() -> badge.getVisibility() == View.GONE);
            assertEquals(View.GONE, badge.getVisibility());
        } finally {
            // The finally block turns the switch off even when the check fails, so later requests
            // get the count again.
            MessageRoutes.setUnreadCountLeftOut(false);
        }

        // the shown promo-code message was marked read, the rich one stays unread until opened
        MessagesListFragment fresh = (MessagesListFragment) MessagesListFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentHolder, fresh).commitNow();
        TextView freshBadge = fresh.getView().findViewById(R.id.toolbar_notification_count);
        // The count falls from 2 to 1: the promo-code message shown in the first list was marked
        // read, while the rich one was not.
        waitFor(() -> "1".contentEquals(freshBadge.getText()));
        assertEquals("1", freshBadge.getText().toString());

        // Row 0 is the rich message m3. Clicking it starts the detail activity with its id and
        // title as extras.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("m3", opened.getStringExtra(MessageActivity.EXTRA_MESSAGE_ID));
        assertEquals("Winter menu", opened.getStringExtra(Intent.EXTRA_TITLE));

        // the rich message's row, bound again to the plain welcome text (as a recycled row), opens nothing
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Binding position 2's data into row 0 acts like a recycled row. The click must follow the
        // newly bound plain message and start nothing.
        list.getAdapter().bindViewHolder(row, 2);
        row.itemView.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // the detail shows the message's HTML and marks it read: no unread message is left
        MessageActivity detail = Robolectric.buildActivity(MessageActivity.class, opened).setup().get();
        View content = detail.findViewById(android.R.id.content);
        waitFor(() -> texts(content).contains("lentil soup"));
        // The HTML body is shown as text, with blank lines between the title and the paragraph.
        assertTrue(texts(content), texts(content).contains("Winter menu\n\nTry our new lentil soup and spiced flat white."));
        assertFalse(texts(content), texts(content).contains("Loading"));
        MessagesListFragment reopened = (MessagesListFragment) MessagesListFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentHolder, reopened).commitNow();
        // A condition that never holds turns waitFor into a fixed two-second run of the looper,
        // which gives the reopened list time to load its count.
        waitFor(() -> false, 2_000);
        // The badge is gone rather than showing "0", because no unread message is left.
        assertEquals(View.GONE, reopened.getView().findViewById(R.id.toolbar_notification_count).getVisibility());
    }

    @Test
    public void detailOfAMissingMessageStopsLoadingWithoutACrash() {
        // An id the backend does not know, so the detail request gets an error reply.
        Intent intent = new Intent().putExtra(MessageActivity.EXTRA_MESSAGE_ID, "nope");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        View content = activity.findViewById(android.R.id.content);
        // A fixed two-second run of the looper, as in the list test.
        waitFor(() -> false, 2_000);
        // the error reply ends the loading, nothing crashes
        assertFalse(texts(content), texts(content).contains("Loading"));
    }
}
