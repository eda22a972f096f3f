package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * A map provider key of a tenant; type is the MapType code.
 */
public class MapKeyDto {
    @SerializedName("apiKey")
    public String apiKey;

    @SerializedName("type")
    public int type;
}
