package com.mirotra.customer.core.messages.network.dto;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.store.network.dtos.Criterion;
import com.mirotra.customer.core.store.network.dtos.StatusFilter;

import java.util.List;

/**
 * Body of events/GetFiltered: one page (start, size) of the messages matching the criteria, in
 * the given sort order; countTotal asks for the total number of matches.
 */
public class MessagesRequest {
    @SerializedName("start")
    public int start;

    @SerializedName("size")
    public int size;

    @SerializedName("countTotal")
    public boolean countTotal;

    @SerializedName("sortOrder")
    public StatusFilter sortOrder;

    @SerializedName("criteria")
    public List<Criterion> criteria;

    public MessagesRequest(int start, int size, boolean countTotal, StatusFilter sortOrder, List<Criterion> criteria) {
        this.start = start;
        this.size = size;
        this.countTotal = countTotal;
        this.sortOrder = sortOrder;
        this.criteria = criteria;
    }
}
