package com.mirotra.customer.core.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.browse.fragments.BrowseFragment;
import com.mirotra.customer.core.common.fragments.DefaultFragment;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.models.FragmentTag;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Start-fragment choice and sections by menu id, through the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
    }

    @Test
    public void phoneStartsOnBrowse() {
        assertTrue(shown(start()) instanceof BrowseFragment);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletStartsOnDefaultAndSwitchesSectionsByMenuId() {
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof DefaultFragment);
        shadowOf(activity).clickMenuItem(R.id.section_browse);
        assertTrue(shown(activity) instanceof BrowseFragment);
        shadowOf(activity).clickMenuItem(R.id.fragmentHolder);
        assertTrue(shown(activity) instanceof DefaultFragment);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void navigatorOpensASectionInTheLauncher() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Navigator.openSection(activity, FragmentTag.BROWSE);
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        assertTrue(shown(activity) instanceof BrowseFragment);
    }
}
