/*
 * Checks which fragment the launcher puts in its fragment holder, and how it switches sections, on
 * the default and the sw600dp tablet configuration, against the test backend. start builds the
 * activity and idles the main looper. shown idles again and returns the holder's current fragment,
 * so each poll through Backend.waitUntil also runs pending main-thread work. The guest test clears
 * the region on the tenant object the app component holds before the activity starts, because the
 * start screen depends on it.
 */
package com.mirotra.customer.core.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.browse.fragments.BrowseFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.fragments.DefaultFragment;
import com.mirotra.customer.core.common.fragments.RegionsPickerFragment;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.models.FragmentTag;
import com.mirotra.customer.core.store.fragments.MenuHolderFragment;
import com.mirotra.customer.core.store.network.dtos.StoreDto;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.navigation.DefaultFragmentProvider;
import testsupport.Backend;

/** Start-fragment choice and sections by menu id, through the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Idling first lets pending fragment transactions commit before the lookup.
     */
    private Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
    }

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void guestPicksARegionThenStartsOnTheMenu() {
        // The guest's tenant as the app holds it, before a region is chosen (runs share the backend).
        ((StoreDto) Backend.await(Application.getAppComponent().getTenantConfig().observeTenant())).selectedRegionId = null;
        MainActivity activity = start();
        // With no selected region, the launcher first shows the region picker.
        Backend.waitUntil(() -> shown(activity) instanceof RegionsPickerFragment);
        Button suggestion = activity.findViewById(R.id.regions_suggestion);
        Backend.waitUntil(suggestion::isEnabled);
        // Picking the suggested region is expected to move the launcher on to the menu holder.
        suggestion.performClick();
        Backend.waitUntil(() -> shown(activity) instanceof MenuHolderFragment);
        assertTrue(shown(activity) instanceof MenuHolderFragment);
        // Also checks that the default-fragment provider, whose answer is awaited through the
        // backend, now gives the browse section.
        assertTrue(Backend.await(new DefaultFragmentProvider().getDefaultFragment()) instanceof BrowseFragment);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletStartsOnDefaultAndSwitchesSectionsByMenuId() {
        MainActivity activity = start();
        // The tablet starts on the default fragment, which arrives through the backend, so it is
        // polled for.
        Backend.waitUntil(() -> shown(activity) instanceof DefaultFragment);
        assertTrue(shown(activity) instanceof DefaultFragment);
        // Sections are chosen by menu item id. No wait is used here because the call to shown
        // idles the looper once, and that is enough.
        shadowOf(activity).clickMenuItem(R.id.section_browse);
        assertTrue(shown(activity) instanceof BrowseFragment);
        // The fragment holder's own id is passed as the menu id, and the launcher is expected to
        // return to the default fragment. That fragment loads through the backend, hence the wait.
        shadowOf(activity).clickMenuItem(R.id.fragmentHolder);
        Backend.waitUntil(() -> shown(activity) instanceof DefaultFragment);
        assertTrue(shown(activity) instanceof DefaultFragment);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void navigatorOpensASectionInTheLauncher() {
        // Unlike start, the test keeps the controller, because the started intent has to be fed
        // back through it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Backend.waitUntil(() -> shown(activity) instanceof DefaultFragment);
        Navigator.openSection(activity, FragmentTag.BROWSE);
        // openSection starts an activity instead of swapping the fragment. The test takes that
        // intent and hands it to the same activity with newIntent.
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        assertTrue(shown(activity) instanceof BrowseFragment);
    }
}
