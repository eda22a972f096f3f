package com.mirotra.customer.core.common.models;

import com.google.android.gms.maps.model.LatLng;
import com.mirotra.customer.core.common.misc.GeoLocation;
import com.mirotra.customer.core.profile.network.dtos.AddressDto;

/**
 * A delivery address as the order screens use it, built from a saved address.
 */
public class AddressModel {
    public final String id;
    public final String title;
    public final String formattedAddress;
    public final String apartment;
    public final String details;
    public final Double latitude;
    public final Double longitude;

    public AddressModel(AddressDto address) {
        id = address.id;
        title = address.title;
        formattedAddress = address.formattedAddress;
        apartment = address.apartment;
        details = address.details;
        latitude = address.latitude;
        longitude = address.longitude;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasCoordinates() {
        return latitude != null && longitude != null;
    }

    /**
     * Null without coordinates.
     */
    public LatLng getLatLng() {
        return hasCoordinates() ? new LatLng(latitude, longitude) : null;
    }

    /**
     * Null without coordinates.
     */
    public GeoLocation getLocation() {
        return hasCoordinates() ? new GeoLocation(latitude, longitude) : null;
    }
}
