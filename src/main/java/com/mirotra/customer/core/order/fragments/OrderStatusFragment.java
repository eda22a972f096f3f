package com.mirotra.customer.core.order.fragments;

import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

/**
 * The order's status (plain form): shows the status and the store's name.
 */
public class OrderStatusFragment extends PlainOrderScreen {
    public static OrderStatusFragment newInstance(OrderDto order, StoreDetails store) {
        return create(new OrderStatusFragment(), order.orderStatus + (store != null ? " " + store.name : ""));
    }
}
