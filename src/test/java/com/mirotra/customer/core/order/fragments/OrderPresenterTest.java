/*
 * Runs one long scenario over the scheduled-order screen inside the order holder, against the test
 * backend. The en-rUS locale is set because the expected amount text "KZT1,360" depends on it.
 * OrderTestSupport signs in and opens the holder. The test then waits for the order fragment to
 * show a summary, uses the favourite box and the rating bar, feeds a push through the messaging
 * service while the screen is open, reloads through the presenter and submits. Each step reads the
 * backend state the previous one left, and the stored order is edited directly before submitting.
 */
package com.mirotra.customer.core.order.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.services.PosFcmListenerService;
import com.mirotra.customer.core.order.activities.OrderActivity;
import com.mirotra.customer.core.order.network.dtos.OrderResponse;
import com.mirotra.customer.core.order.presenters.OrderPresenterContract;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;

/**
 * OrderPresenter behind the scheduled order's screen (OrderFragment, opened from the order screen):
 * it loads the order with its note and promo codes, keeps the favourite mark, rates, shows a push
 * about the order while it is open, reloads, and submits the order, which then opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class OrderPresenterTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void loadsRatesMarksShowsPushReloadsAndSubmits() {
        OrderTestSupport.signIn();
        OrderHolderFragment holder = OrderTestSupport.open("o102", "s1", null);
        // Asks the holder to show the scheduled order for store s1 in its own child fragment
        // holder.
        holder.showScheduleOrder(null, "s1", null);
        // A non-empty summary, not just the fragment's presence, is the sign that the order has
        // loaded.
        OrderTestSupport.waitUntil(() -> holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof OrderFragment
                && !((TextView) holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolder).getView()
                .findViewById(R.id.order_summary)).getText().toString().isEmpty());
        OrderFragment screen = (OrderFragment) holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolder);
        View view = screen.getView();
        assertEquals("Green Leaf Dostyk, order 102: NEW, KZT1,360", ((TextView) view.findViewById(R.id.order_summary)).getText().toString());
        assertEquals("No sugar", ((TextView) view.findViewById(R.id.order_note)).getText().toString());
        assertEquals("SPRING", ((TextView) view.findViewById(R.id.order_promoCodes)).getText().toString());

        CheckBox favorite = view.findViewById(R.id.order_favorite);
        // The box is checked straight after the click; no server reply is awaited here.
        favorite.performClick();
        assertTrue(favorite.isChecked());

        RatingBar stars = view.findViewById(R.id.order_rating);
        // The listener is called directly with fromUser true, as a tap would report it. setRating
        // from code would pass false.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 5f, true);
        // The loading view returning to GONE marks the end of the rating request.
        OrderTestSupport.waitUntil(() -> view.findViewById(R.id.order_loading).getVisibility() == View.GONE);
        // Reads the order back through the repository, so the server's copy is checked, not just
        // the screen.
        OrderResponse rated = (OrderResponse) Backend.await(Application.getInstance().getOrderRepository().getOrder("o102"));
        assertEquals(5, rated.orderReview.rating.intValue());
        assertEquals(5f, stars.getRating(), 0);

        Bundle push = new Bundle();
        push.putString("orderId", "o102");
        push.putString("title", "Order 102");
        push.putString("body", "Your order is ready.");
        // The push carries the open screen's order id and is delivered through the service as a
        // RemoteMessage built from the bundle.
        Robolectric.setupService(PosFcmListenerService.class).onMessageReceived(new RemoteMessage(push));
        // The open screen is expected to show the push as a dialog whose message is the push body.
        OrderTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Your order is ready.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        ((OrderPresenterContract) screen.getCallbacks()).reloadOrder();
        OrderTestSupport.waitUntil(() -> view.findViewById(R.id.order_loading).getVisibility() == View.GONE);
        assertEquals(View.GONE, view.findViewById(R.id.order_empty).getVisibility());
        assertEquals("Green Leaf Dostyk, order 102: NEW, KZT1,360", ((TextView) view.findViewById(R.id.order_summary)).getText().toString());

        // the server's order has a line more than the screen loaded
        JsonArray lines = Backend.state().find("orders", "id", "o102").getAsJsonArray("items");
        // Copying the first line into the backend's stored order makes the server's order differ
        // from the one the screen holds when it submits.
        lines.add(lines.get(0).deepCopy());
        view.findViewById(R.id.order_submitButton).performClick();
        // peek leaves the intent in place, so getNextStartedActivity can take it next.
        OrderTestSupport.waitUntil(() -> shadowOf(screen.requireActivity()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen.requireActivity()).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("o102", opened.getStringExtra("order_id"));

        // closed, the screen takes no more pushes about its order
        holder.getChildFragmentManager().popBackStackImmediate();
        Robolectric.setupService(PosFcmListenerService.class).onMessageReceived(new RemoteMessage(push));
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the one dismissed earlier, so its not showing means no new
        // dialog opened for this push.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
