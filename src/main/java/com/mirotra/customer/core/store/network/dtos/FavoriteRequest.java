/*
 * Wraps the single store id sent as the JSON field storeId; the constructor stores it unchecked,
 * null included.
 */
package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * Body of Stores/AddToFavorite and Stores/RemoveFromFavorite.
 */
public class FavoriteRequest {
    @SerializedName("storeId")
    public String storeId;

    public FavoriteRequest(String storeId) {
        this.storeId = storeId;
    }
}
