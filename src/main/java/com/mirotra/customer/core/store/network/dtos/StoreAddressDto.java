package com.mirotra.customer.core.store.network.dtos;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

/**
 * A store's postal address with its map position. The position is optional.
 */
public class StoreAddressDto {
    @SerializedName("street")
    public String street;

    @SerializedName("city")
    public String city;

    @SerializedName("country")
    public String country;

    @SerializedName("zipCode")
    public String zipCode;

    @SerializedName("latitude")
    public Double latitude;

    @SerializedName("longitude")
    public Double longitude;

    public boolean hasLocation() {
        return latitude != null && longitude != null;
    }

    /**
     * Null when the address has no position.
     */
    public LatLng toLatLng() {
        return hasLocation() ? new LatLng(latitude, longitude) : null;
    }
}
