/*
 * Dagger component that draws bindings from AppComponent and OrderModule; its one inject method
 * fills an OrderHolderFragment's @Inject members.
 */
package com.mirotra.customer.core.order.injection.components;

import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.order.fragments.OrderHolderFragment;

import dagger.Component;
import modules.OrderModule;

/**
 * Injects the order screen's presenter.
 */
@Component(dependencies = AppComponent.class, modules = OrderModule.class)
public interface OrderComponent {
    void inject(OrderHolderFragment fragment);
}
