package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;
import com.yumasoft.ypos.toki.customer.R;

/**
 * Kind of business a store runs; the server sends the numeric code.
 */
public enum StoreType {
    @SerializedName("0")
    RESTAURANT(R.string.store_type_restaurant),

    @SerializedName("1")
    SHOP(R.string.store_type_shop),

    @SerializedName("2")
    VENDING(R.string.store_type_vending);

    private final int nameRes;

    StoreType(int nameRes) {
        this.nameRes = nameRes;
    }

    public int getNameRes() {
        return nameRes;
    }
}
