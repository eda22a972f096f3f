package com.mirotra.customer.core.order.fragments;

import com.mirotra.customer.core.order.network.dtos.FreeOrderItem;

import java.util.List;

import rx.Single;

/**
 * The order lines part of the order screen; only its listener is used.
 */
public final class OrderItemsFragment {
    private OrderItemsFragment() {
    }

    public interface Listener {
        Single getOrderItems();

        void onItemsLoaded(List<FreeOrderItem> items);
    }
}
