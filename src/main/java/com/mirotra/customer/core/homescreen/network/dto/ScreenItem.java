package com.mirotra.customer.core.homescreen.network.dto;

import com.google.gson.annotations.SerializedName;

/**
 * One tile of the home screen; containerId is the tile kind's code (HomeScreenAdapter.ItemType).
 */
public class ScreenItem {
    @SerializedName("containerId")
    public int containerId;
}
