package com.mirotra.customer.core.order.network.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * A tip choice, as a percent of the order total.
 */
public class TipOption {

    @SerializedName("percent")
    public final int percent;

    public TipOption(int percent) {
        this.percent = percent;
    }
}
