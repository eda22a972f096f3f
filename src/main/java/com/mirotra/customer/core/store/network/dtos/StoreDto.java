package com.mirotra.customer.core.store.network.dtos;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The full tenant record: names, state, map keys, contact info, the number of stores and the
 * regions it serves, with the one the user chose and the one the server suggests.
 */
public class StoreDto extends DeliveryAddressInfo {
    @SerializedName("key")
    public String key;

    @SerializedName("name")
    public String name;

    @SerializedName("title")
    public String title;

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("active")
    public boolean active;

    @SerializedName("canOrder")
    public boolean canOrder;

    /** The store whose menu the app shows when no store was chosen. */
    @SerializedName("mainStoreId")
    public String mainStoreId;

    @SerializedName("storeCount")
    public int storeCount;

    @SerializedName("mapKeys")
    public List<MapKeyDto> mapKeys;

    @SerializedName("contactInfo")
    public StoreInfo contactInfo;

    @SerializedName("regions")
    public List<Region> regions;

    @SerializedName("selectedRegionId")
    public String selectedRegionId;

    @SerializedName("suggestedRegionId")
    public String suggestedRegionId;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return active;
    }

    public boolean canOrder() {
        return canOrder;
    }

    public boolean isMultiStore() {
        return storeCount > 1;
    }

    /**
     * A tenant with several stores opens the store list; one with a single store opens its menu.
     */
    public boolean isBrowsable() {
        return isMultiStore();
    }

    /**
     * The first map key, or null when the tenant has none.
     */
    public MapKeyDto getMapKey() {
        return mapKeys == null || mapKeys.isEmpty() ? null : mapKeys.get(0);
    }

    public StoreInfo getContactInfo() {
        return contactInfo;
    }

    public StoreInfo getStoreInfo() {
        return contactInfo;
    }

    public boolean isEmpty() {
        return regions == null || regions.isEmpty();
    }

    /**
     * A tenant with regions needs one chosen before ordering.
     */
    public boolean needsRegionSelection() {
        return !isEmpty() && getSelectedRegion() == null;
    }

    public Region getSelectedRegion() {
        return findRegion(selectedRegionId);
    }

    public Region getSuggestedRegion() {
        return findRegion(suggestedRegionId);
    }

    /**
     * The regions in server order, or, with a location, nearest centre first; regions without a
     * centre go last.
     */
    public List<Region> getRegions(Location location) {
        List<Region> res = regions != null ? new ArrayList<>(regions) : new ArrayList<>();
        if (location != null) {
            res.sort(Comparator.comparingDouble(region -> distance(location, region)));
        }
        return res;
    }

    private static double distance(Location location, Region region) {
        if (region.latitude == null || region.longitude == null) {
            return Double.MAX_VALUE;
        }
        float[] result = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), region.latitude, region.longitude, result);
        return result[0];
    }

    private Region findRegion(String id) {
        if (id != null && regions != null) {
            for (Region region : regions) {
                if (id.equals(region.id)) {
                    return region;
                }
            }
        }
        return null;
    }
}
