package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * Body of Vending/OpenRefrigerator: the device to open and, optionally, the address of the order.
 */
public class OpenRefrigeratorRequest {
    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("addressId")
    public String addressId;

    public OpenRefrigeratorRequest(String deviceId, String addressId) {
        this.deviceId = deviceId;
        this.addressId = addressId;
    }
}
