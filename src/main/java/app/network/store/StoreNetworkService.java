/*
 * Declares the store-related network operations as RxJava Observables and Singles. Only getTenant,
 * openRefrigerator and getRefrigeratorDoorState declare their element types, so the other methods
 * return raw types.
 */
package app.network.store;

import com.mirotra.customer.core.store.entity.StoreFilter;
import com.mirotra.customer.core.store.network.dtos.OrderAddressRequest;
import com.mirotra.customer.core.store.network.dtos.OpenRefrigeratorRequest;

import java.util.Date;

import api.ApiResponse;
import responses.RefrigeratorResponse;

import responses.TenantResponse;
import rx.Observable;
import rx.Single;

/**
 * Store, menu, favorite and refrigerator requests.
 */
public interface StoreNetworkService {
    Observable removeFromFavorite(String storeId);

    Single getReviews(String storeId, int offset, int limit);

    Observable addToFavorite(String storeId);

    Single getMenu(String storeId, Date deviceDate);

    Single getTenantDeliveryZones(OrderAddressRequest request);

    /**
     * Calls that share a tag replace each other: in RetrofitStoreNetworkService, a call still in
     * flight for the tag is cancelled when this method is invoked.
     */
    Observable getFilteredStoresCancelling(StoreFilter filter, int offset, int top, String tag);

    Single getReservations(String tenant, String storeId, Date localStoreTimeNowUtc, Date end);

    Single getMenuUpdated(String storeId);

    Single<TenantResponse> getTenant(String alias);

    Single<ApiResponse> openRefrigerator(OpenRefrigeratorRequest request);

    Single getStore(String storeIdEncoded);

    Observable getFilteredStores(StoreFilter filter, int offset, int top);

    Observable<RefrigeratorResponse> getRefrigeratorDoorState(String deviceId);
}
