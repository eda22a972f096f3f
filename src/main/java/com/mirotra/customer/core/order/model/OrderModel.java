package com.mirotra.customer.core.order.model;

import com.google.gson.JsonObject;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.store.network.dtos.MenuSelection;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import cartmodels.CartLine;
import data.DataManager;

import javax.inject.Inject;

import rx.Single;

/**
 * The draft orders (carts) of this app process, one per tenant (a store: its id is the key).
 * saveDraft stores the order under the tenant of the last loadOrder call. This is also the app's
 * order manager (AppComponent.orderManager()): the menu and the scanner add lines to the drafts.
 */
public class OrderModel {

    private static final Map<String, OrderDto> drafts = new HashMap<>();

    private String tenantId;

    @Inject
    public OrderModel() {
    }

    /**
     * Emits the tenant's draft, or null when it has none.
     */
    public Single<OrderDto> loadOrder(String tenantId) {
        this.tenantId = tenantId;
        synchronized (drafts) {
            return Single.just(drafts.get(tenantId));
        }
    }

    /**
     * A null order is ignored. Its counts are taken anew from its lines, which the cart's stock cut
     * may have changed.
     */
    public void saveDraft(OrderDto order) {
        if (order != null) {
            synchronized (drafts) {
                updateCounts(order);
                drafts.put(tenantId, order);
            }
        }
    }

    public void clearOrder(String tenantId) {
        synchronized (drafts) {
            drafts.remove(tenantId);
        }
    }

    /**
     * The draft with the given order id (a draft not yet placed has none), looking at the current
     * tenant's draft first; null when there is none.
     */
    public OrderDto findOrder(String orderId) {
        synchronized (drafts) {
            OrderDto current = drafts.get(tenantId);
            if (current != null && Objects.equals(orderId, current.id)) {
                return current;
            }
            for (OrderDto order : drafts.values()) {
                if (Objects.equals(orderId, order.id)) {
                    return order;
                }
            }
        }
        return null;
    }

    /** Makes the order its store's draft. */
    public void setOrder(OrderDto order) {
        synchronized (drafts) {
            drafts.put(order.store.id, order);
        }
    }

    /** The store's draft (see getCurrentOrder) as the body of Orders/Create, for that store. */
    public JsonObject buildOrderRequest(String storeId, boolean create) {
        JsonObject request = JsonUtils.getGson().toJsonTree(getCurrentOrder(storeId, create)).getAsJsonObject();
        request.addProperty("storeId", storeId);
        return request;
    }

    /** The store's draft; with create, a new empty one when it has none. */
    public OrderDto getCurrentOrder(String storeId, boolean create) {
        synchronized (drafts) {
            OrderDto order = drafts.get(storeId);
            if (order == null && create && storeId != null) {
                order = new OrderDto();
                order.id = UUID.randomUUID().toString();
                order.storeId = storeId;
                order.cartItems = new ArrayList<>();
                order.items = order.cartItems;
                drafts.put(storeId, order);
            }
            return order;
        }
    }

    /**
     * Adds the quantity of the line to the store's draft: to the line of the same item when there
     * is one (and the same options), else as a new line. A measured line (with its measure label) is one line of its own,
     * priced at the measured amount.
     */
    public OrderDto addItem(StoreDetails store, CartLine line, BigDecimal quantity, String measureLabel) {
        synchronized (drafts) {
            OrderDto order = getCurrentOrder(store.id, true);
            order.store = store;
            CartItem existing = null;
            for (CartItem item : order.cartItems) {
                existing = measureLabel == null && line.itemId.equals(item.itemId) && line.name.equals(item.name) ? item : existing;
            }
            if (existing != null) {
                existing.quantity += quantity.intValue();
            } else {
                CartItem item = new CartItem();
                item.id = UUID.randomUUID().toString();
                item.itemId = line.itemId;
                item.name = measureLabel == null ? line.name : line.name + " " + measureLabel;
                item.quantity = measureLabel == null ? quantity.intValue() : 1;
                item.price = measureLabel == null ? line.price : line.price.multiply(quantity);
                item.options = line.options;
                order.cartItems.add(item);
            }
            updateCounts(order);
            return order;
        }
    }

    /** Removes the line from its draft. */
    public void removeItem(OrderDto order, CartItem item) {
        synchronized (drafts) {
            order.cartItems.remove(item);
            updateCounts(order);
        }
    }

    private static void updateCounts(OrderDto order) {
        order.itemCount = 0;
        for (CartItem item : order.cartItems) {
            order.itemCount += item.quantity;
        }
        order.unavailableItemCount = order.unavailableItems.size();
    }

    /** The names of the draft's lines whose item the menu no longer has. */
    public List<String> getUnavailableItemNames(List<MenuSelection> menu, String orderId) {
        List<String> names = new ArrayList<>();
        OrderDto order = findOrder(orderId);
        if (order != null && order.cartItems != null) {
            for (CartItem item : order.cartItems) {
                if (DataManager.findItem(menu, item.itemId) == null) {
                    names.add(item.name);
                }
            }
        }
        return names;
    }

    /** Moves the draft's lines whose item the menu no longer has to its unavailable items. */
    public void moveUnavailableItems(List<MenuSelection> menu, String orderId) {
        synchronized (drafts) {
            OrderDto order = findOrder(orderId);
            if (order == null || order.cartItems == null) {
                return;
            }
            for (Iterator<CartItem> it = order.cartItems.iterator(); it.hasNext(); ) {
                CartItem item = it.next();
                if (DataManager.findItem(menu, item.itemId) == null) {
                    it.remove();
                    order.unavailableItems.add(item);
                }
            }
            updateCounts(order);
        }
    }
}
