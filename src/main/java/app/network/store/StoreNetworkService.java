package app.network.store;

import com.mirotra.customer.core.store.entity.StoreFilter;
import com.mirotra.customer.core.store.network.dtos.OrderAddressRequest;
import com.mirotra.customer.core.store.network.dtos.OpenRefrigeratorRequest;

import java.util.Date;

import api.ApiResponse;
import responses.RefrigeratorResponse;

import responses.TenantResponse;
import si.e_2;
import si.i_2;

/**
 * Store, menu, favorite and refrigerator requests. The implementation names the storeId parameters
 * tenantAlias or tenant.
 */
public interface StoreNetworkService {
    e_2 removeFromFavorite2(String storeId);

    /**
     * offset and limit select the page of reviews to fetch.
     */
    i_2 getReviews2(String storeId, int offset, int limit);

    e_2 addToFavorite2(String storeId);

    i_2 getMenu(String storeId, Date deviceDate);

    i_2 getTenantDeliveryZones2(OrderAddressRequest request);

    /**
     * A new request under a tag cancels the previous running request with the same tag.
     */
    e_2 getFilteredStoresCancelling(StoreFilter filter, int offset, int top, String tag);

    i_2 getReservations2(String tenant, String storeId, Date localStoreTimeNowUtc, Date end);

    i_2 getMenuUpdated(String storeId);

    i_2<TenantResponse> getTenant(String alias);

    i_2<ApiResponse> openRefrigerator2(OpenRefrigeratorRequest request);

    i_2 getStore2(String storeIdEncoded);

    e_2 getFilteredStores2(StoreFilter df, int offset, int top);

    e_2<RefrigeratorResponse> getRefrigeratorDoorState(String token);
}
