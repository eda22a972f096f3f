/*
 * Builds a store's details with one or two requests. Stores/Get runs first. Only when that record
 * has no delivery zones is the tenant's zone list fetched, converted and written into the same
 * details object before it is emitted.
 */
package com.mirotra.customer.core.store;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.store.network.dtos.DeliveryZone;
import com.mirotra.customer.core.store.network.dtos.ItemsWrapper;
import com.mirotra.customer.core.store.network.dtos.OrderAddressRequest;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

import api.ApiResponse;
import app.network.store.StoreNetworkService;
import responses.StoreResponse;
import rx.Single;

/**
 * Loads a store's full record (Stores/Get); delivery zones the record lacks come from
 * Stores/GetTenantDeliveryZones.
 */
public class StoreRepository {

    @SuppressWarnings("unchecked")
    public Single<StoreDetails> loadStore(String storeId) {
        StoreNetworkService service = Application.getAppComponent().getStoreService();
        // Built ahead of time but sent only when the store record lacks zones.
        OrderAddressRequest zonesRequest = new OrderAddressRequest();
        zonesRequest.storeId = storeId;
        return service.getStore(storeId).flatMap(store -> {
            StoreDetails details = ((StoreResponse) store).data;
            // A null zone list and an empty one both lead to the second request.
            if (details.deliveryZones != null && !details.deliveryZones.isEmpty()) {
                return Single.just(details);
            }
            return service.getTenantDeliveryZones(zonesRequest).map(zones -> {
                ItemsWrapper<DeliveryZone> items = ((ApiResponse<ItemsWrapper<DeliveryZone>>) zones).data;
                // If the wrapper is null, toModels gets null. The result replaces the record's
                // zone list in place.
                details.deliveryZones = DeliveryZone.toModels(items != null ? items.items : null, false);
                return details;
            });
        });
    }
}
