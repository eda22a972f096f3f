package com.mirotra.customer.core.order.network.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * An option or naming chosen for an order line.
 */
public class OrderOptionDto {

    @SerializedName("itemId")
    public String itemId;

    @SerializedName("name")
    public String name;

    @SerializedName("quantity")
    public int quantity;
}
