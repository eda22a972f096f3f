package com.mirotra.customer.core.promo.network.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A promo campaign as listed for a store.
 */
public class PromoDto {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;
}
