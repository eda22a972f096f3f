package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;

/**
 * A payment type a store accepts, with its on/off switch.
 */
public class OrderServiceType {
    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("paymentType")
    public OrderDto2.PaymentType paymentType;
}
