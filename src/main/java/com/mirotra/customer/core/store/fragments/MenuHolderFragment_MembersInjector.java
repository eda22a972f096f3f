/*
 * Writes the presenter and the order model directly into a MenuHolderFragment's fields through
 * static methods, and the class itself cannot be instantiated.
 */
package com.mirotra.customer.core.store.fragments;

import com.mirotra.customer.core.order.model.OrderModel;
import com.mirotra.customer.core.store.injection.presenter.MenuCategoriesPresenter;

/**
 * Sets MenuHolderFragment's package-private injected fields, as Dagger's members injector does.
 */
public final class MenuHolderFragment_MembersInjector {
    private MenuHolderFragment_MembersInjector() {
    }

    public static void injectPresenter(MenuHolderFragment instance, MenuCategoriesPresenter presenter) {
        // Each call overwrites the field, and passing null clears it.
        instance.presenter = presenter;
    }

    public static void injectOrderModel(MenuHolderFragment instance, OrderModel orderModel) {
        instance.orderModel = orderModel;
    }
}
