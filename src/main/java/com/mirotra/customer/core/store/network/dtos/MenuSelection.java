package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A menu category (or a section such as "is_new_item" or "is_popular", the home screen's filters) with its items and subcategories.
 */
public class MenuSelection {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("items")
    public List<BarcodeLookupResult> items = new java.util.ArrayList<>();

    @SerializedName("subcategories")
    public List<MenuSelection> subcategories;
}
