package com.mirotra.customer.core.store.network.dtos;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * A delivery zone as the app draws and prices it: decoded polygons, a colour and the zone's
 * delivery price and minimums. A zone without polygons covers every address.
 */
public class AddressDto {
    @SerializedName("deliveryZoneId")
    public String deliveryZoneId;

    @SerializedName("polygons")
    public List<List<LatLng>> polygons;

    @SerializedName("color")
    public int color;

    @SerializedName("deliveryPrice")
    public BigDecimal deliveryPrice;

    @SerializedName("minimumSumForDelivery")
    public BigDecimal minimumSumForDelivery;

    @SerializedName("minimumSumForFreeDelivery")
    public BigDecimal minimumSumForFreeDelivery;

    public AddressDto() {
    }

    /**
     * A zone with no polygons, built from a store's flat delivery price and minimums.
     */
    public static AddressDto create(BigDecimal deliveryPrice, BigDecimal minSumForDelivery, BigDecimal minSumForFreeDelivery) {
        AddressDto zone = new AddressDto();
        zone.deliveryPrice = deliveryPrice;
        zone.minimumSumForDelivery = minSumForDelivery;
        zone.minimumSumForFreeDelivery = minSumForFreeDelivery;
        return zone;
    }

    public List<List<LatLng>> getPolygons() {
        return polygons;
    }

    public int getColor() {
        return color;
    }
}
