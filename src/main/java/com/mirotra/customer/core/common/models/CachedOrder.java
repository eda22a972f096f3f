package com.mirotra.customer.core.common.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The last order's vending device id for a store, with when it was saved (JSON in the last-order
 * storage, keyed by store id).
 */
public class CachedOrder {
    @SerializedName("date")
    private Date date;

    @SerializedName("vdId")
    private String vdId;

    public Date getDate() {
        return date;
    }

    public String getVdId() {
        return vdId;
    }
}
