package app.navigation;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.browse.fragments.BrowseFragment;
import com.mirotra.customer.core.common.fragments.DefaultFragment;
import com.mirotra.customer.core.common.helpers.DeviceStorage;
import com.mirotra.customer.core.common.models.FragmentTag;

import si.i_2;

public class DefaultFragmentProvider implements FragmentProvider {

    @Override
    public i_2 getDefaultFragment() {
        // Tablets get DefaultFragment and other devices get BrowseFragment. This is checked on
        // every call.
        return DeviceStorage.isTablet() ? i_2.n(DefaultFragment.newInstance()) :
                i_2.n(BrowseFragment.newInstance());
    }

    @Override
    public i_2 getOptionsFragment(int newIndex) {
        // Negative ids, and ids with no FragmentTag, fall back to the default fragment.
        if (newIndex > -1) {
            FragmentTag fragmentTag = FragmentTag.getByMenuId(newIndex);
            if (fragmentTag != null) {
                // Creates a new fragment instance on each call.
                Fragment newFragment = (Fragment) fragmentTag.optionsFragment.call();
                return i_2.n(newFragment);
            }
        }
        return getDefaultFragment();
    }
}
