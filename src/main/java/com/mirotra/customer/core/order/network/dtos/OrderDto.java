package com.mirotra.customer.core.order.network.dtos;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The order as the app builds and keeps it: the cart (cartItems, adjustments, unavailable items)
 * on top of the server order fields of OrderDto2. An order line (Order.orderItems) uses the line
 * fields: itemId, name, quantity, price, items, basePrice, modifiers, options, extraOptions and
 * comment.
 */
public class OrderDto extends OrderDto2 {

    @SerializedName("itemId")
    public String itemId;

    @SerializedName("name")
    public String name;

    @SerializedName("quantity")
    public int quantity;

    @SerializedName("price")
    public BigDecimal price;

    @SerializedName("basePrice")
    public BigDecimal basePrice;

    @SerializedName("modifiers")
    public List<OrderModifierDto> modifiers;

    @SerializedName("options")
    public List<OrderOptionDto> options;

    @SerializedName("extraOptions")
    public List<OrderOptionDto> extraOptions;

    @SerializedName("comment")
    public String comment;

    @SerializedName("cartItems")
    public List<CartItem> cartItems;

    @SerializedName("adjustments")
    public List<OrderAdjustment> adjustments;

    @SerializedName("itemCount")
    public int itemCount;

    @SerializedName("unavailableItemCount")
    public int unavailableItemCount;

    @SerializedName("unavailableItems")
    public List<CartItem> unavailableItems = new ArrayList<>();

    @SerializedName("collectTime")
    public Date collectTime;

    @SerializedName("datePlaced")
    public Date datePlaced;

    @SerializedName("fulfillmentType")
    public int fulfillmentType;

    @SerializedName("addressId")
    public String addressId;

    @SerializedName("refrigeratorId")
    public String refrigeratorId;

    @SerializedName("promoCodes")
    public List<String> promoCodes;

    public void setRefrigeratorId(String refrigeratorId) {
        this.refrigeratorId = refrigeratorId;
    }

    /**
     * Sums the quantities per menu item id over the given lines, and per option id over their
     * options and namings (each option counts its own quantity). Null lines are skipped.
     */
    public Map<String, Integer> countQuantities(List<CartItem> items) {
        Map<String, Integer> result = new HashMap<>();
        for (CartItem item : items) {
            if (item == null) {
                continue;
            }
            add(result, item.itemId, item.quantity);
            addOptions(result, item.options);
            addOptions(result, item.namings);
        }
        return result;
    }

    private static void addOptions(Map<String, Integer> result, List<OrderOptionDto> options) {
        if (options != null) {
            for (OrderOptionDto option : options) {
                add(result, option.itemId, option.quantity);
            }
        }
    }

    private static void add(Map<String, Integer> result, String id, int quantity) {
        Integer current = result.get(id);
        result.put(id, (current != null ? current : 0) + quantity);
    }

    /**
     * The first cart line for the menu item id, or null.
     */
    public CartItem findByItemId(String itemId) {
        if (cartItems != null) {
            for (CartItem item : cartItems) {
                if (item != null && itemId != null && itemId.equals(item.itemId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The cart line with the given line id, or null.
     */
    public CartItem findByCartItemId(String cartItemId) {
        if (cartItems != null) {
            for (CartItem item : cartItems) {
                if (item != null && cartItemId != null && cartItemId.equals(item.id)) {
                    return item;
                }
            }
        }
        return null;
    }
}
