package com.mirotra.customer.core.order.network.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the order post: the id of the order to submit.
 */
public class OrderRequest {

    @SerializedName("orderId")
    public final String orderId;

    public OrderRequest(String orderId) {
        this.orderId = orderId;
    }
}
