package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.store.entity.StoreFilter;

import java.util.List;

/**
 * Body of Stores/GetFiltered: one page (offset, top) of the stores matching a StoreFilter. The
 * filter's state is copied when the request is built.
 */
public class FilteredStoresRequest {
    @SerializedName("offset")
    public int offset;

    @SerializedName("top")
    public int top;

    @SerializedName("criteria")
    public List<Criterion> criteria;

    @SerializedName("sortOrders")
    public List<StatusFilter> sortOrders;

    @SerializedName("query")
    public String query;

    @SerializedName("latitude")
    public Double latitude;

    @SerializedName("longitude")
    public Double longitude;

    /**
     * Search distance, in kilometres or miles as DistanceUnits gives it.
     */
    @SerializedName("distance")
    public long distance;

    public FilteredStoresRequest(StoreFilter filter, int offset, int top) {
        this.offset = offset;
        this.top = top;
        this.criteria = filter.getConditions();
        this.sortOrders = filter.getSortOrders();
        this.query = filter.getQuery();
        if (filter.getLocation() != null) {
            this.latitude = filter.getLocation().getLatitude();
            this.longitude = filter.getLocation().getLongitude();
        }
        this.distance = filter.getDistance();
    }
}
