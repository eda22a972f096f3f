/*
 * Display contract that a presenter drives. It covers visibility and state queries, titles and
 * levelled messages, rendering of stores, customer and location, loading and enabled toggles, and
 * callbacks for errors and completion.
 */
package app.presenter;

import com.mirotra.customer.core.common.misc.UiMessage;
import com.mirotra.customer.core.store.entity.StoreFilter;
import com.mirotra.customer.core.store.network.dtos.Store;

import java.util.List;

import com.mirotra.customer.core.common.misc.GeoLocation;

public interface ProfileView {

    boolean isVisible();

    int getState();

    void showTitle(String title);

    void showInfo(UiMessage message);

    void showMessage(UiMessage message);

    void showWarning(UiMessage message);

    void showLoadError(Throwable throwable);

    void showStores(List<Store> storeList);

    void showStore(Store store);

    void showCustomer(StoreFilter visitedPlaceFilter);

    void showLocation(GeoLocation geoLocation);

    void setTabIndex(int tabIndex);

    void setLoading(boolean loading);

    void setEnabled(boolean enabled);

    void hideProgress();

    void onError(Throwable throwable);

    void onComplete();
}
