package com.mirotra.customer.core.promo.network.dto;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.store.entity.StoreFilter;
import com.mirotra.customer.core.store.network.dtos.Criterion;

import java.util.List;

/**
 * Body of Promo/GetFiltered: one page (start, size) of the promos matching a store filter's
 * conditions; countTotal asks for the total number of matches.
 */
public class PromoRequest {
    @SerializedName("start")
    public int start;

    @SerializedName("size")
    public int size;

    @SerializedName("countTotal")
    public boolean countTotal;

    @SerializedName("criteria")
    public List<Criterion> criteria;

    public PromoRequest(StoreFilter filter, int start, int size, boolean countTotal) {
        this.start = start;
        this.size = size;
        this.countTotal = countTotal;
        this.criteria = filter != null ? filter.getConditions() : null;
    }
}
