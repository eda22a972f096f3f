/*
 * Gson model of one saved delivery address, filled field by field from the JSON keys named in the
 * annotations and listed in ProfileDto.addresses.
 */
package com.mirotra.customer.core.profile.network.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * A customer's saved delivery address.
 */
public class AddressDto {
    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("formattedAddress")
    public String formattedAddress;

    @SerializedName("apartment")
    public String apartment;

    @SerializedName("details")
    public String details;

    /**
     * A boxed Double, so a coordinate missing from the JSON stays null instead of becoming 0.
     */
    @SerializedName("latitude")
    public Double latitude;

    @SerializedName("longitude")
    public Double longitude;
}
