/*
 * Injects the order model into an OrderHolderPresenter for Dagger. create and the constructor
 * store a raw Provider. injectMembers casts the target, and injectOrderPresenter takes one value
 * from the provider per injection and writes it through the static injectOrder.
 */
package com.mirotra.customer.core.order.presenters;

import com.mirotra.customer.core.order.model.OrderModel;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills OrderHolderPresenter.orderService from the given provider.
 */
public final class PresenterMembersInjector implements MembersInjector {

    /**
     * Raw Provider; its value is cast to OrderModel, so any other type fails with
     * ClassCastException.
     */
    private final Provider orderProvider;

    public PresenterMembersInjector(Provider orderProvider) {
        this.orderProvider = orderProvider;
    }

    public static MembersInjector create(Provider orderProvider) {
        return new PresenterMembersInjector(orderProvider);
    }

    public void injectOrderPresenter(OrderHolderPresenter presenter) {
        injectOrder(presenter, (OrderModel) orderProvider.get());
    }

    @Override
    public void injectMembers(Object instance) {
        // Any instance other than an OrderHolderPresenter throws ClassCastException.
        injectOrderPresenter((OrderHolderPresenter) instance);
    }

    public static void injectOrder(OrderHolderPresenter instance, OrderModel order) {
        // Assigns the field directly, so orderService must be visible from this package.
        instance.orderService = order;
    }
}
