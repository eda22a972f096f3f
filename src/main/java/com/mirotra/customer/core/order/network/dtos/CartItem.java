package com.mirotra.customer.core.order.network.dtos;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

/**
 * One line of a cart or order: a menu item (itemId) with its quantity, options, namings and
 * modifiers. id identifies the line itself, so two lines can hold the same item.
 */
public class CartItem {

    @SerializedName("id")
    public String id;

    @SerializedName("itemId")
    public String itemId;

    @SerializedName("name")
    public String name;

    @SerializedName("quantity")
    public int quantity;

    @SerializedName("price")
    public BigDecimal price;

    @SerializedName("options")
    public List<OrderOptionDto> options;

    @SerializedName("namings")
    public List<OrderOptionDto> namings;

    @SerializedName("modifiers")
    public List<OrderModifierDto> modifiers;

    @SerializedName("comment")
    public String comment;

    @SerializedName("categoryName")
    public String categoryName;

    @SerializedName("tenantId")
    public String tenantId;

    /**
     * Two lines are equal when they have the same line id, item id and quantity, so a line whose
     * quantity changed counts as a different line.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CartItem that = (CartItem) o;
        return quantity == that.quantity && Objects.equals(id, that.id) && Objects.equals(itemId, that.itemId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, itemId, quantity);
    }
}
