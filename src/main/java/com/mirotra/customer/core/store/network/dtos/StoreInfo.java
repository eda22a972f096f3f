package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * The tenant's contact details shown with an order.
 */
public class StoreInfo {
    @SerializedName("phone")
    public String phone;

    @SerializedName("email")
    public String email;
}
