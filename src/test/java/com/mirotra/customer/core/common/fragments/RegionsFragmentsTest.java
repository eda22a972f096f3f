/*
 * Hosts the region fragments in the launcher against the test backend. The first test seeds a
 * signed-in session and a simulated GPS fix. It checks that the picker's suggestion button turns
 * on with the nearest region, that picking it stores region r2 as the tenant's selection and shows
 * the home screen, and that the list button opens the region list. The second test opens the list,
 * picks the second row, and on reopening finds that row marked. A local polling helper waits on
 * the main looper for each asynchronous step.
 */
package com.mirotra.customer.core.common.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.auth.network.dto.AuthenticationResponseDto;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.homescreen.fragments.HomeScreenFragment;
import com.mirotra.customer.core.main.MainActivity;
import com.mirotra.customer.core.store.fragments.MenuHolderFragment;
import com.mirotra.customer.core.store.network.dtos.StoreDto;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import testsupport.Backend;

/** The region suggestion and the region list, hosted by the launcher, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class RegionsFragmentsTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Polls for up to ten seconds, running queued main-looper tasks and yielding so background
     * work can move on; the closing assert turns a timeout into a test failure rather than a
     * silent pass.
     */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Waits for the launcher's own first fragment before swapping in the test's one; commitNow
     * applies the swap before returning, so callers can look up its views straight away.
     */
    private static MainActivity host(Fragment fragment) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> shown(activity) != null);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentHolder, fragment).commitNow();
        return activity;
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
    }

    @Test
    public void suggestionIsTheRegionNearestTheDeviceSelectsItAndHandsOnToTheHost() {
        AuthenticationResponseDto tokens = new AuthenticationResponseDto();
        tokens.token = "seed-access-u1";
        AuthSession.save(tokens);
        // the device is nearer the second region's centre; the server suggests none
        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(43.221);
        here.setLongitude(76.912);
        shadowOf((LocationManager) Application.getInstance().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        MainActivity activity = host(RegionsPickerFragment.newInstance());
        Button suggestion = activity.findViewById(R.id.regions_suggestion);
        // The button starts disabled; the wait below passes once the asynchronous suggestion
        // arrives.
        assertFalse(suggestion.isEnabled());

        waitUntil(suggestion::isEnabled);
        assertEquals("Almaty, Almaly district", suggestion.getText().toString());
        suggestion.performClick();
        waitUntil(() -> shown(activity) instanceof HomeScreenFragment);
        // Reloads the regions to read back the tenant's selected region, showing the click stored
        // the choice and did more than change screen.
        StoreDto tenant = (StoreDto) Backend.await(Application.getInstance().getRegionsRepository().loadRegions());
        assertEquals("r2", tenant.getSelectedRegion().id);

        // Puts the picker back directly, since the home screen is now shown, so its list button
        // can be checked too.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentHolder, RegionsPickerFragment.newInstance()).commitNow();
        activity.findViewById(R.id.regions_list).performClick();
        waitUntil(() -> shown(activity) instanceof RegionsListFragment);
    }

    @Test
    public void listMarksTheSelectedRegionSelectsOneAndLeadsOnToTheStartScreen() {
        MainActivity activity = host(RegionsPickerFragment.newInstance());
        activity.onRegionListRequested();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list);
        // Waits for both the adapter count and two attached child views, since getChildAt below
        // needs laid-out rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Picking from the list leads on to MenuHolderFragment, whereas the suggestion led to the
        // home screen.
        list.getChildAt(1).performClick();
        waitUntil(() -> shown(activity) instanceof MenuHolderFragment);

        activity.onRegionListRequested();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView again = activity.findViewById(R.id.list);
        waitUntil(() -> again.getChildCount() == 2);
        assertEquals("Almaty, Almaly district", ((TextView) again.getChildAt(1).findViewById(R.id.region_name)).getText().toString());
        assertEquals(View.VISIBLE, again.getChildAt(1).findViewById(R.id.region_check).getVisibility());
        // Unmarked rows hide the check with INVISIBLE, not GONE; row 1 is the region picked above.
        assertEquals(View.INVISIBLE, again.getChildAt(0).findViewById(R.id.region_check).getVisibility());
    }
}
