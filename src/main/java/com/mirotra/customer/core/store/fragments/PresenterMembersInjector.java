/*
 * Supplies ShoppingCartFragment.orderModel through Dagger: create builds the injector around an
 * OrderModel provider, and injectMembers hands the provider's value to the static
 * injectOrderModel.
 */
package com.mirotra.customer.core.store.fragments;

import com.mirotra.customer.core.order.model.OrderModel;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger members injector for ShoppingCartFragment.orderModel. Each injectMembers call takes a
 * fresh provider.get().
 */
public final class PresenterMembersInjector implements MembersInjector<ShoppingCartFragment> {
  private final Provider<OrderModel> provider;

  public PresenterMembersInjector(Provider<OrderModel> provider) {
    this.provider = provider;
  }

  public static MembersInjector<ShoppingCartFragment> create(Provider<OrderModel> provider) {
    return new PresenterMembersInjector(provider);
  }

  /**
   * Assigns the field directly, so orderModel must stay non-private and visible from this package.
   */
  public static void injectOrderModel(ShoppingCartFragment instance, OrderModel orderModel) {
    instance.orderModel = orderModel;
  }

  @Override
  public void injectMembers(ShoppingCartFragment instance) {
    injectOrderModel(instance, provider.get());
  }
}
