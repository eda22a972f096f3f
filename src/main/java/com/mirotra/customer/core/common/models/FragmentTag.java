/*
 * Lists the app's sections, pairing each tag string with its main-menu item id and a factory for
 * its fragment. getByMenuId maps a menu item id back to its section, and that section's
 * optionsFragment builds a new fragment on each call.
 */
package com.mirotra.customer.core.common.models;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.browse.fragments.BrowseFragment;
import com.mirotra.customer.core.homescreen.fragments.HomeScreenFragment;
import com.mirotra.customer.core.messages.fragments.MessagesListFragment;
import com.mirotra.customer.core.order.fragments.OrderHistoryFragment;
import com.mirotra.customer.core.store.fragments.MenuHolderFragment;
import com.mirotra.customer.core.profile.fragments.ProfileFragment;
import com.yumasoft.ypos.toki.customer.R;

import rx.functions.Func0;

/**
 * The app's sections: each with its tag, the id of its item in the main menu and the fragment it
 * opens.
 */
public enum FragmentTag {
    BROWSE("browse", R.id.section_browse, BrowseFragment::newInstance),
    MESSAGES("messages", R.id.section_messages, MessagesListFragment::newInstance),
    /**
     * MENU wraps its factory in a lambda because MenuHolderFragment.newInstance takes an argument;
     * null is passed here.
     */
    MENU("menu", R.id.section_menu, () -> MenuHolderFragment.newInstance(null)),
    HOMESCREEN("homescreen", R.id.section_homescreen, HomeScreenFragment::newInstance),
    PROFILE("profile", R.id.section_profile, ProfileFragment::newInstance),
    HISTORY("history", R.id.section_history, OrderHistoryFragment::newInstance);

    public final String tag;
    public final int menuId;
    public final Func0<Fragment> optionsFragment;

    FragmentTag(String tag, int menuId, Func0<Fragment> optionsFragment) {
        this.tag = tag;
        this.menuId = menuId;
        this.optionsFragment = optionsFragment;
    }

    /** The section of a menu item id, or null. */
    public static FragmentTag getByMenuId(int menuId) {
        // A linear scan over the six constants; an id that matches no section returns null, so
        // callers must check the result before use.
        for (FragmentTag fragmentTag : values()) {
            if (fragmentTag.menuId == menuId) {
                return fragmentTag;
            }
        }
        return null;
    }
}
