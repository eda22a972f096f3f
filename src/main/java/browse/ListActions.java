package browse;

import com.mirotra.customer.core.store.network.dtos.Store;

import java.util.List;

import c8.i_2;
import storelist.StoreListResult;

/**
 * A view of the store search: the list or the map. BrowseInjector hands it the results.
 */
public interface ListActions {

    void onError(Throwable t);

    void showLoading();

    void onStoresResult(StoreListResult result);

    /** The map region shown, or null when the view has no map. */
    i_2 getVisibleRegion();

    void onStoreSelected(Store store);

    void appendStores(List<Store> stores);

    void redrawMarkers();
}
