/*
 * Sort order sent in FilteredStoresRequest.sortOrders, with value equality over both fields.
 */
package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A sort order: the key to sort by (see StoreFilterSelector) and the direction.
 */
public class StatusFilter {
    @SerializedName("selector")
    public String selector;

    @SerializedName("descending")
    public boolean descending;

    /**
     * Both values are stored as given; selector is not checked for null.
     */
    public StatusFilter(String selector, boolean descending) {
        this.selector = selector;
        this.descending = descending;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StatusFilter that = (StatusFilter) o;
        // Sorting by the same selector ascending and descending gives unequal filters, while null
        // selectors on both sides compare equal.
        return descending == that.descending && Objects.equals(selector, that.selector);
    }

    @Override
    public int hashCode() {
        return Objects.hash(selector, descending);
    }
}
