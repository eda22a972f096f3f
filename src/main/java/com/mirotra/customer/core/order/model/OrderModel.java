package com.mirotra.customer.core.order.model;

import com.mirotra.customer.core.order.network.dtos.OrderDto;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import si.i_2;

/**
 * The draft orders (carts) of this app process, one per tenant. saveDraft stores the order under
 * the tenant of the last loadOrder call.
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
    public i_2<OrderDto> loadOrder(String tenantId) {
        this.tenantId = tenantId;
        synchronized (drafts) {
            return i_2.n(drafts.get(tenantId));
        }
    }

    /**
     * A null order is ignored.
     */
    public void saveDraft(OrderDto order) {
        if (order != null) {
            synchronized (drafts) {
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
}
