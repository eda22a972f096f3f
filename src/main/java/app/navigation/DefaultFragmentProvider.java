/*
 * Supplies fragments as already-completed Singles. A menu id that maps to a FragmentTag yields
 * that tag's options fragment, and every other id yields the default, which depends only on
 * whether DeviceStorage reports a tablet.
 */
package app.navigation;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.browse.fragments.BrowseFragment;
import com.mirotra.customer.core.common.fragments.DefaultFragment;
import com.mirotra.customer.core.common.helpers.DeviceStorage;
import com.mirotra.customer.core.common.models.FragmentTag;

import rx.Single;

public class DefaultFragmentProvider implements FragmentProvider {

    @Override
    public Single getDefaultFragment() {
        return DeviceStorage.isTablet() ? Single.just(DefaultFragment.newInstance()) :
                Single.just(BrowseFragment.newInstance());
    }

    @Override
    public Single getOptionsFragment(int itemId) {
        // Negative ids, and ids with no FragmentTag, fall through to getDefaultFragment.
        if (itemId > -1) {
            FragmentTag fragmentTag = FragmentTag.getByMenuId(itemId);
            if (fragmentTag != null) {
                Fragment newFragment = fragmentTag.optionsFragment.call();
                return Single.just(newFragment);
            }
        }
        return getDefaultFragment();
    }
}
