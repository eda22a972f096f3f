/*
 * An immutable copy of an AddressDto's fields that can cross a Parcel, with helpers that turn its
 * optional coordinates into map types. writeToParcel writes the seven fields in a fixed order, and
 * CREATOR reads them back in that same order into a fresh AddressDto, then reuses the DTO
 * constructor. The coordinates are boxed Doubles and may be null.
 */
package com.mirotra.customer.core.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.mirotra.customer.core.common.misc.GeoLocation;
import com.mirotra.customer.core.profile.network.dtos.AddressDto;

/**
 * A delivery address as the order screens use it, built from a saved address. It travels in an
 * activity result (extra_profile_address).
 */
public class AddressModel implements Parcelable {
    public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel in) {
            AddressDto address = new AddressDto();
            address.id = in.readString();
            address.title = in.readString();
            address.formattedAddress = in.readString();
            address.apartment = in.readString();
            address.details = in.readString();
            // readValue with the Double class loader matches writeValue, which can carry null;
            // readDouble could not, so a missing coordinate comes back as null after the round
            // trip.
            address.latitude = (Double) in.readValue(Double.class.getClassLoader());
            address.longitude = (Double) in.readValue(Double.class.getClassLoader());
            return new AddressModel(address);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };

    public final String id;
    public final String title;
    public final String formattedAddress;
    public final String apartment;
    public final String details;
    public final Double latitude;
    public final Double longitude;

    /**
     * Copies the fields one by one, so later changes to the DTO do not reach this model.
     */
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

    /**
     * Both coordinates must be present; with only one set, getLatLng and getLocation return null.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order must match the reads in CREATOR; swapping two writeString calls would
        // silently swap those fields after unparcelling.
        out.writeString(id);
        out.writeString(title);
        out.writeString(formattedAddress);
        out.writeString(apartment);
        out.writeString(details);
        out.writeValue(latitude);
        out.writeValue(longitude);
    }
}
