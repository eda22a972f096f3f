package com.mirotra.customer.core.order.network.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * An option dropped from a line for lack of stock, by name.
 */
public class ItemDiscount {

    @SerializedName("name")
    public final String name;

    public ItemDiscount(String name) {
        this.name = name;
    }
}
