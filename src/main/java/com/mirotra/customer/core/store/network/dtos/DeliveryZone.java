/*
 * Gson DTO for a delivery zone whose polygons arrive as encoded polyline strings. getPolygons
 * decodes them into LatLng lists. toModel copies the id, the color and the decoded polygons into
 * an AddressDto, and toModels converts a whole list, optionally adding a placeholder zone when
 * there is none.
 */
package com.mirotra.customer.core.store.network.dtos;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import polyline.PolylineUtils;
import delivery.DeliveryPrice;

import java.util.ArrayList;
import java.util.List;

public class DeliveryZone {

    @SerializedName("deliveryZoneId")
    public String deliveryZoneId;

    @SerializedName("color")
    public int color;

    @SerializedName("prices")
    public List<DeliveryPrice> prices;

    @SerializedName("polygons")
    public List<String> polygons;

    /**
     * Returns null when no strings arrived. Otherwise it decodes each string and keeps only shapes
     * with at least three points, since fewer cannot enclose an area. Strings decoding to 2 and 5
     * points yield one polygon, and if every shape is too short the result is an empty list, not
     * null.
     */
    public List<List<LatLng>> getPolygons() {
        if (this.polygons == null || this.polygons.isEmpty()) {
            return null;
        }
        List<List<LatLng>> list = new ArrayList<>();
        for (String p : this.polygons) {
            List<LatLng> polygon = PolylineUtils.decode(p);
            if (polygon.size() > 2) {
                list.add(polygon);
            }
        }
        return list;
    }

    public AddressDto toModel() {
        AddressDto m = new AddressDto();
        m.deliveryZoneId = this.deliveryZoneId;
        m.polygons = getPolygons();
        m.color = this.color;
        return m;
    }

    /**
     * Null and empty input are treated alike: with emptyZoneIfNone the result is a single zone
     * built from three nulls, otherwise an empty list.
     */
    public static List<AddressDto> toModels(List<DeliveryZone> items, boolean emptyZoneIfNone) {
        int count = (items != null ? items.size() : 0);
        List<AddressDto> ret = new ArrayList<>(count);
        if (count > 0) {
            for (DeliveryZone z : items) ret.add(z.toModel());
        } else if (emptyZoneIfNone) {
            ret.add(AddressDto.create(null, null, null));
        }
        return ret;
    }
}
