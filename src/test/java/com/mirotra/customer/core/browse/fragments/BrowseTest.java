/*
 * Runs the launcher against the test backend, opens the stores section, and checks that the same
 * three stores appear both as list rows and as map markers. This holds after the first load and
 * again after the map's search-here button. Opening the first marker's info window and tapping it
 * starts StoreActivity for one of the stores. Then the filter panel's open-now row is toggled,
 * reset and toggled again, checking both the switch and the browse injector's filter each time.
 */
package com.mirotra.customer.core.browse.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.mirotra.customer.core.main.MainActivity;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import activities.StoreActivity;
import testsupport.Backend;

/** From the launcher's stores section: the stores found as a list and as map markers; search here; a store opens; filters reset. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Starts the test backend once for the class, before any activity makes a request.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void storesShowOnTheMapTheInfoWindowOpensTheStoreAndFiltersReset() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The section switch and the fragment lookups below need the launcher to have put a
        // fragment in the holder first.
        Backend.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) != null);
        shadowOf(activity).clickMenuItem(R.id.section_browse);
        // Runs the pending transaction from the menu click, so the holder now holds BrowseFragment
        // and its child fragments.
        shadowOf(Looper.getMainLooper()).idle();
        BrowseFragment browse = (BrowseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
        StoreListOnMapFragment mapList = (StoreListOnMapFragment) browse.getChildFragmentManager()
            .findFragmentByTag(StoreListOnMapFragment.TAG);
        SupportMapFragment mapFragment = (SupportMapFragment) mapList.getChildFragmentManager().findFragmentById(R.id.mapContainer);
        RecyclerView list = browse.getView().findViewById(R.id.browse_list);
        // Markers come from an asynchronous load; checking getMap first covers a map that is not
        // ready yet.
        Backend.waitUntil(() -> mapFragment.getMap() != null && mapFragment.getMap().getMarkers().size() == 3);
        GoogleMap map = mapFragment.getMap();
        assertEquals(3, map.getMarkers().size());
        assertEquals(3, list.getAdapter().getItemCount());

        mapList.getView().findViewById(R.id.map_refreshSearchButton).performClick();
        // Waits for three markers and a title on the first one, so the assertions run on a
        // filled-in set.
        Backend.waitUntil(() -> map.getMarkers().size() == 3 && map.getMarkers().get(0).getTitle() != null);
        assertEquals(3, map.getMarkers().size());

        map.showInfoWindow(map.getMarkers().get(0));
        TextView name = map.getInfoWindow().findViewById(R.id.map_storeName);
        assertEquals(map.getMarkers().get(0).getTitle(), name.getText().toString());
        map.getInfoWindow().performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), started.getComponent().getClassName());
        // Any of the three seeded ids is accepted, since the test does not pin which store the
        // first marker belongs to.
        assertTrue(List.of("s1", "s2", "s3").contains(started.getStringExtra(StoreActivity.EXTRA_STORE_ID)));

        // filters: open now on, reset shows it off again, and a tap turns it on
        browse.getView().findViewById(R.id.browse_filterButton).performClick();
        RecyclerView filters = browse.getView().findViewById(R.id.browse_filters);
        // Lets the filter panel show and lay out its rows, so position 3 has a view to click.
        shadowOf(Looper.getMainLooper()).idle();
        filters.getLayoutManager().findViewByPosition(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getBrowseInjector().getFilter().isOpenNow());
        filters.getLayoutManager().findViewByPosition(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Switch openNow = filters.getLayoutManager().findViewByPosition(3).findViewById(R.id.rowSwitch);
        assertFalse(openNow.isChecked());
        assertFalse(activity.getBrowseInjector().getFilter().isOpenNow());
        filters.getLayoutManager().findViewByPosition(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(openNow.isChecked() && activity.getBrowseInjector().getFilter().isOpenNow());
    }
}
