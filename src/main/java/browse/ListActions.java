package browse;

import com.google.android.gms.maps.model.VisibleRegion;
import com.mirotra.customer.core.store.network.dtos.Store;

import java.util.List;

import storelist.StoreListResult;

/**
 * A view of the store search: the list or the map. BrowseInjector hands it the results.
 */
public interface ListActions {

    void onError(Throwable t);

    void showLoading();

    void onStoresResult(StoreListResult result);

    /** The map region shown, or null when the view has no map. */
    VisibleRegion getVisibleRegion();

    void onStoreSelected(Store store);

    void appendStores(List<Store> stores);

    void redrawMarkers();
}
