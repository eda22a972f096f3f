package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * A menu item found by barcode or stock lookup, with its stock state. Options and namings are the
 * item's sub-items, each with its own stock.
 */
public class BarcodeLookupResult {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("price")
    public BigDecimal price;

    @SerializedName("quantity")
    public long quantity;

    @SerializedName("tracked")
    public boolean tracked;

    @SerializedName("available")
    public int available;

    /** Sold by measure (measureUnit), in any amount. */
    @SerializedName("weighted")
    public Boolean weighted = Boolean.FALSE;

    @SerializedName("measureUnit")
    public com.mirotra.customer.core.common.network.MeasureUnit measureUnit;

    @SerializedName("options")
    public List<BarcodeLookupResult> options;

    @SerializedName("namings")
    public List<BarcodeLookupResult> namings;

    /**
     * Whether the stock of this item is counted; untracked items are never limited.
     */
    public boolean isTracked() {
        return tracked;
    }

    public int getAvailable() {
        return available;
    }

    public BarcodeLookupResult findOption(String id) {
        return find(options, id);
    }

    public BarcodeLookupResult findNaming(String id) {
        return find(namings, id);
    }

    private static BarcodeLookupResult find(List<BarcodeLookupResult> items, String id) {
        if (items != null && id != null) {
            for (BarcodeLookupResult item : items) {
                if (id.equals(item.id)) {
                    return item;
                }
            }
        }
        return null;
    }
}
