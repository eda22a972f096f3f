package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * One page of a list: skip offset items, return at most limit.
 */
public class PageRequest {
    @SerializedName("offset")
    public int offset;

    @SerializedName("limit")
    public int limit;

    public PageRequest(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }
}
