/*
 * Robolectric tests that open StoreActivity for backend stores s1 and s2. They read the tab
 * fragments that StoreFragment holds as children, found with the child helper. Each test waits
 * through Backend.waitUntil for the server's answers, then checks views, started intents, shown
 * dialogs or map objects. Tests that change the shared backend record, its failure switches or
 * stored preferences set the backend back in a finally block.
 */
package com.mirotra.customer.core.store.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;
import com.mirotra.customer.core.common.application.Application;
import com.yandex.mapkit.map.MapObject;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.map.PolygonMapObject;
import com.yandex.mapkit.mapview.MapView;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import activities.PromoActivity;
import activities.StoreActivity;
import backend.BackendServer;
import testsupport.Backend;

/** A store's details from the server: hours by weekday, promos, reviews, its pin and zones on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class StoreDetailsTest {

    /**
     * Points the app at the backend before any StoreActivity is built.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Returns the first attached child fragment of the given type, or null while none is attached;
     * the waits below rely on that null to mean "not loaded yet".
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void storeTabsShowHoursPromosAndMap() {
        // The store id comes in the intent extra; s1 is a store the backend holds.
        Intent intent = new Intent().putExtra(StoreActivity.EXTRA_STORE_ID, "s1");
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        StoreFragment store = (StoreFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
        // A visible promo list is taken as the sign that the store and its promos have loaded.
        Backend.waitUntil(() -> child(store, StorePromoFragment.class) != null
            && child(store, StorePromoFragment.class).getView().findViewById(R.id.store_promoList).getVisibility() == View.VISIBLE);
        assertEquals("Green Leaf Dostyk", activity.getTitle().toString());

        // hours: one block per weekday from Sunday (en-US), today marked, time-zone hint (store at +5)
        LinearLayout days = child(store, StoreOpenHoursFragment.class).getView().findViewById(R.id.container);
        List<String> headers = new ArrayList<>();
        int todays = 0;
        // Only children with a subtitle view count as day blocks; other children, such as the
        // time-zone hint, are skipped.
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView subtitle = days.getChildAt(i).findViewById(R.id.subtitle);
            if (subtitle != null) {
                headers.add(((TextView) days.getChildAt(i).findViewById(android.R.id.title)).getText().toString());
                // Counts the blocks whose subtitle reads Today; exactly one must do so.
                todays += "Today".contentEquals(subtitle.getText()) ? 1 : 0;
            }
        }
        // In the en-US locale the week starts on Sunday, so seven headers come in this order.
        assertEquals(List.of("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"), headers);
        assertEquals(1, todays);
        // The hint is the container's last child.
        TextView hint = (TextView) days.getChildAt(days.getChildCount() - 1);
        assertTrue(hint.getText().toString().contains("time zone"));
        // Child 3 is read as Monday's hours; its title must not be empty.
        TextView mondayHours = days.getChildAt(3).findViewById(android.R.id.title);
        assertFalse(mondayHours.getText().toString().isEmpty());

        // promo tab: the store's campaign opens the promo
        RecyclerView promos = child(store, StorePromoFragment.class).getView().findViewById(R.id.store_promoList);
        // Measures and lays out the list by hand, because RecyclerView creates no item views until
        // it is laid out, and findViewByPosition would return null.
        promos.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        promos.layout(0, 0, 480, 800);
        assertEquals(1, promos.getAdapter().getItemCount());
        promos.getLayoutManager().findViewByPosition(0).performClick();
        Intent promo = shadowOf(activity).getNextStartedActivity();
        assertEquals(PromoActivity.class.getName(), promo.getComponent().getClassName());
        // The promo screen gets the campaign's name as its title extra.
        assertEquals("Breakfast deal", promo.getStringExtra(Intent.EXTRA_TITLE));

        // reviews tab: the store's 11 reviews from the server, a page of 10, the next as the list scrolls
        RecyclerView reviews = child(store, StoreReviewsFragment.class).getView().findViewById(R.id.reviews_list);
        // The first page holds 10 of the store's 11 reviews.
        Backend.waitUntil(() -> reviews.getAdapter().getItemCount() == 10);
        // At 300 px tall not all ten rows fit, so the list has room to scroll.
        reviews.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        reviews.layout(0, 0, 480, 300);
        // A review row starts with its author and one star per rating point.
        assertTrue(((TextView) reviews.getChildAt(0)).getText().toString().startsWith("Mia ★★★★★"));
        // Scrolling far past the end brings the last row into view, which asks for the next page.
        reviews.scrollBy(0, 5000);
        Backend.waitUntil(() -> reviews.getAdapter().getItemCount() == 11);
        assertEquals(11, reviews.getAdapter().getItemCount());

        // info tab: the tenant's Google map with the pin and the delivery zone
        StoreInfoFragment info = child(store, StoreInfoFragment.class);
        // The wait covers three stages in turn: the map fragment is attached, its
        // SupportMapFragment has a map, and the map has at least one marker.
        Backend.waitUntil(() -> child(info, GoogleStoreMapFragment.class) != null
            && child(child(info, GoogleStoreMapFragment.class), SupportMapFragment.class).getMap() != null
            && !child(child(info, GoogleStoreMapFragment.class), SupportMapFragment.class).getMap().getMarkers().isEmpty());
        GoogleMap map = child(child(info, GoogleStoreMapFragment.class), SupportMapFragment.class).getMap();
        assertEquals(1, map.getMarkers().size());
        assertEquals("Green Leaf Dostyk", map.getMarkers().get(0).getTitle());
        assertEquals(1, map.getPolygons().size());
        // At least one camera move is recorded, so the map was moved toward the store.
        assertFalse(map.getCameraMoves().isEmpty());
    }

    @Test
    public void aFailedReviewsPageGivesOneAlert() {
        // Makes the reviews endpoint fail; the finally block switches it back because the server
        // is shared by all tests.
        BackendServer.setFailing("Stores/GetReviews", true);
        try {
            Intent intent = new Intent().putExtra(StoreActivity.EXTRA_STORE_ID, "s1");
            Robolectric.buildActivity(StoreActivity.class, intent).setup();
            Backend.waitUntil(() -> !ShadowDialog.getShownDialogs().isEmpty());
            // Exactly one dialog shows, so the failed page is reported once and not once per
            // attempt or tab.
            assertEquals(1, ShadowDialog.getShownDialogs().size());
        } finally {
            BackendServer.setFailing("Stores/GetReviews", false);
        }
    }

    @Test
    public void aStoreWithAnEmptyNameOpensWithoutAnError() {
        JsonObject abay = Backend.state().find("stores", "id", "s2");
        // The old name is kept so that the finally block can restore the shared record.
        String name = abay.get("name").getAsString();
        abay.addProperty("name", "");
        try {
            Intent intent = new Intent().putExtra(StoreActivity.EXTRA_STORE_ID, "s2");
            StoreActivity activity = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
            // Waits for the title to become empty; until the store loads, the title is something
            // else.
            Backend.waitUntil(() -> "".contentEquals(activity.getTitle()));
            assertEquals("", activity.getTitle().toString());
            // No dialog means the empty name was not treated as an error.
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        } finally {
            abay.addProperty("name", name);
        }
    }

    @Test
    public void aYandexTenantGetsTheYandexMapWithPinAndZone() {
        // Stores a tenant record under "shop.example" whose map key has type 1; the test expects
        // this record to choose the Yandex map. commit() writes the record before the activity is
        // built.
        Application.getInstance().getSharedPreferences("tenant_dtos", Context.MODE_PRIVATE).edit()
            .putString("shop.example", "{\"name\":\"Green Leaf\",\"mapKeys\":[{\"apiKey\":\"y-key\",\"type\":1}]}").commit();
        Intent intent = new Intent().putExtra(StoreActivity.EXTRA_STORE_ID, "s1");
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        StoreFragment store = (StoreFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
        // Waits until the info tab is attached and holds the Yandex map fragment.
        Backend.waitUntil(() -> child(store, StoreInfoFragment.class) != null
            && child(child(store, StoreInfoFragment.class), YandexStoreMapFragment.class) != null);
        MapView mapView = child(child(store, StoreInfoFragment.class), YandexStoreMapFragment.class).getView().findViewById(R.id.mapview);
        List<MapObject> objects = mapView.getMap().getMapObjects().getObjects();
        assertEquals(1, objects.stream().filter(o -> o instanceof PlacemarkMapObject).count());
        assertEquals(1, objects.stream().filter(o -> o instanceof PolygonMapObject).count());
        // The camera shows the store at zoom 14; the delta of 0 requires exactly that value.
        assertEquals(14f, mapView.getMap().getCameraPosition().getZoom(), 0f);
    }
}
