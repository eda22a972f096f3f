package com.mirotra.customer.core.order.network.dtos;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * A cut made to the cart for lack of stock: the item's name, the quantity and price involved and,
 * for dropped options, the options as discounts.
 */
public class OrderAdjustment {

    @SerializedName("name")
    public final String name;

    @SerializedName("quantity")
    public final long quantity;

    @SerializedName("price")
    public final BigDecimal price;

    @SerializedName("discounts")
    public final List<ItemDiscount> discounts;

    public OrderAdjustment(String name, long quantity, BigDecimal price) {
        this(name, quantity, price, null);
    }

    public OrderAdjustment(String name, long quantity, BigDecimal price, List<ItemDiscount> discounts) {
        this.name = name;
        this.quantity = quantity;
        this.price = price;
        this.discounts = discounts;
    }
}
