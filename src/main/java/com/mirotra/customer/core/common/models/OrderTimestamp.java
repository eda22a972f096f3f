package com.mirotra.customer.core.common.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * When a vending device was opened for an order, kept as JSON in the vending preferences (read
 * back as CachedOrder).
 */
public class OrderTimestamp {
    @SerializedName("vdId")
    public String refId;

    @SerializedName("date")
    public Date date;

    public OrderTimestamp(String refId, Date date) {
        this.refId = refId;
        this.date = date;
    }
}
