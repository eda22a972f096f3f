package app.navigation;

import si.i_2;

/**
 * Picks the fragment shown by default and the one for a menu item id.
 */
public interface FragmentProvider {

    i_2 getDefaultFragment();

    i_2 getOptionsFragment(int itemId);

}
