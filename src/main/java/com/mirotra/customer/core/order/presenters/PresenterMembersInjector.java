package com.mirotra.customer.core.order.presenters;

import com.mirotra.customer.core.order.model.OrderModel;

import rg.a_2;

/**
 * Fills OrderHolderPresenter.orderService from the given provider.
 */
public final class PresenterMembersInjector implements a_2 {

    private final tg.a_2 orderProvider;

    public PresenterMembersInjector(tg.a_2 orderProvider) {
        this.orderProvider = orderProvider;
    }

    public static a_2 create(tg.a_2 orderProvider) {
        return new PresenterMembersInjector(orderProvider);
    }

    public void injectOrderPresenter(OrderHolderPresenter presenter) {
        // The provider is read again on every injection.
        injectOrder(presenter, (OrderModel) orderProvider.get());
    }

    @Override
    public void c(Object instance) {
        // Any instance other than an OrderHolderPresenter throws ClassCastException.
        injectOrderPresenter((OrderHolderPresenter) instance);
    }

    public static void injectOrder(OrderHolderPresenter instance, OrderModel order) {
        instance.orderService = order;
    }
}
