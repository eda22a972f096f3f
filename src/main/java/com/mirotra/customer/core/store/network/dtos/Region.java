package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * A region (city or area) a tenant serves, with its centre when known.
 */
public class Region {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("latitude")
    public Double latitude;

    @SerializedName("longitude")
    public Double longitude;
}
