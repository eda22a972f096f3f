/*
 * Generic envelope Gson reads list responses into; items stays null when the key is absent.
 */
package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list payload: {"items": [...]}.
 */
public class ItemsWrapper<T> {
    @SerializedName("items")
    public List<T> items;
}
