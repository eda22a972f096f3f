/*
 * Chooses the home fragment from three inputs: the tenant store emitted by the app component's
 * tenant config, the login state and the device type. Any error in that Single yields the browse
 * fragment instead. Menu ids resolve through FragmentTag, and unknown ids defer to
 * getDefaultFragment.
 */
package app.navigation;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.browse.fragments.BrowseFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.fragments.DefaultFragment;
import com.mirotra.customer.core.common.fragments.RegionsPickerFragment;
import com.mirotra.customer.core.common.helpers.DeviceStorage;
import com.mirotra.customer.core.common.models.FragmentTag;
import com.mirotra.customer.core.homescreen.fragments.HomeScreenFragment;
import com.mirotra.customer.core.store.fragments.MenuHolderFragment;
import com.mirotra.customer.core.store.network.dtos.StoreDto;

import rx.Single;

public class HomeFragmentProvider implements FragmentProvider {

    @Override
    public Single getDefaultFragment() {
        return Application.getAppComponent().getTenantConfig().observeTenant()
                .map(store -> HomeFragmentProvider.chooseHomeFragment((StoreDto) store))
                .onErrorReturn(throwable -> HomeFragmentProvider.fallbackFragment((Throwable) throwable));
    }

    @Override
    public Single getOptionsFragment(int itemId) {
        if (itemId > -1) {
            FragmentTag fragmentTag = FragmentTag.getByMenuId(itemId);
            if (fragmentTag != null) {
                Fragment newFragment = fragmentTag.optionsFragment.call();
                return Single.just(newFragment);
            }
        }
        return getDefaultFragment();
    }

    /**
     * Tablets always get DefaultFragment. On phones, a store that can order, or a login, leads to
     * the region picker when the store needs a region. Otherwise it leads to the home screen if
     * logged in, or to the menu if not. A null store with a login skips the region check. Example:
     * logged out, with a store that can order and needs no region, gives MenuHolderFragment.
     */
    private static BaseFragment chooseHomeFragment(StoreDto store) {
        boolean loggedIn = AuthSession.isLoggedIn();
        if (DeviceStorage.isTablet()) {
            return DefaultFragment.newInstance();
        } else if ((store != null && store.canOrder()) || loggedIn) {
            if (store != null && store.needsRegionSelection()) {
                return RegionsPickerFragment.newInstance();
            } else {
                return loggedIn ? HomeScreenFragment.newInstance() : MenuHolderFragment.newInstance(null);
            }
        } else {
            return BrowseFragment.newInstance();
        }
    }

    /**
     * The throwable is not inspected, so every failure leads to BrowseFragment.
     */
    private static BaseFragment fallbackFragment(Throwable throwable) {
		return BrowseFragment.newInstance();
    }
}
