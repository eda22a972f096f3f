package responses;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.store.network.dtos.Store;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

import java.util.List;

import api.ApiResponse;

/**
 * Answer to the store calls: Stores/Get gives the store record in data, Stores/GetFiltered the
 * page of matching stores in stores, and the favourite calls neither.
 */
public class StoreResponse extends ApiResponse<StoreDetails> {
    @SerializedName("stores")
    public List<Store> stores;
}
