package com.mirotra.customer.core.order.fragments;

import com.mirotra.customer.core.order.presenters.OrderView;

/**
 * Sets OrderHolderFragment's package-private presenter field, as Dagger's members injector does.
 */
public final class OrderHolderFragment_MembersInjector {
    private OrderHolderFragment_MembersInjector() {
    }

    public static void injectPresenter(OrderHolderFragment instance, OrderView presenter) {
        instance.presenter = presenter;
    }
}
