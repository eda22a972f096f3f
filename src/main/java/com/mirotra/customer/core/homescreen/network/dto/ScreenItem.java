package com.mirotra.customer.core.homescreen.network.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One tile of the home screen; containerId is the tile kind's code (HomeScreenAdapter.ItemType).
 */
public class ScreenItem {
    @SerializedName("containerId")
    public int containerId;

    /** The user's points (points and QR tiles). */
    @SerializedName("points")
    public Integer points;

    /** The user's loyalty card number (points and QR tiles). */
    @SerializedName("cardId")
    public String cardId;

    /** The main store (main store tile). */
    @SerializedName("store")
    public Named store;

    /** How many stores there are (stores tile). */
    @SerializedName("storeCount")
    public Integer storeCount;

    /** The new or popular menu items (their tiles). */
    @SerializedName("items")
    public List<Named> items;

    /** A store or menu item as a tile names it. */
    public static class Named {
        @SerializedName("name")
        public String name;

        @SerializedName("address")
        public Address address;
    }

    /** Where a store is. */
    public static class Address {
        @SerializedName("latitude")
        public Double latitude;

        @SerializedName("longitude")
        public Double longitude;
    }
}
