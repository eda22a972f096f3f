package com.mirotra.customer.core.order.network.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * The customer's review of an order; an order has at most one.
 */
public class OrderReview {
    @SerializedName("rating")
    public Integer rating;
}
