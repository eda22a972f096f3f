package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;

/**
 * A service type (take-out, delivery...) a store offers, with its on/off switch.
 */
public class StoreServiceType {
    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("type")
    public OrderDto2.FilterType type;
}
