package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * Body of Stores/GetTenantDeliveryZones: the zones of a tenant's store.
 */
public class OrderAddressRequest {
    @SerializedName("storeId")
    public String storeId;
}
