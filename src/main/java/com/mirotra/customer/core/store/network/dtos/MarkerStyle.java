package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;
import com.yumasoft.ypos.toki.customer.R;

/**
 * The pin a store is drawn with on maps.
 */
public enum MarkerStyle {
    @SerializedName("0")
    PIN(R.drawable.ic_pin);

    private final int markerResource;

    MarkerStyle(int markerResource) {
        this.markerResource = markerResource;
    }

    public int getMarkerResource() {
        return markerResource;
    }
}
