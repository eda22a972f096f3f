package storelist;

import com.mirotra.customer.core.store.network.dtos.Store;

import java.util.List;

/**
 * One answer of the store search.
 */
public class StoreListResult {

    public final List<Store> stores;

    public StoreListResult(List<Store> stores) {
        this.stores = stores;
    }
}
