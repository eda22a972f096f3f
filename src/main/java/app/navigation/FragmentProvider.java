/*
 * Contract for supplying a default fragment, or one chosen by menu id.
 */
package app.navigation;

import rx.Single;

public interface FragmentProvider {

    Single getDefaultFragment();

    Single getOptionsFragment(int itemId);

}
