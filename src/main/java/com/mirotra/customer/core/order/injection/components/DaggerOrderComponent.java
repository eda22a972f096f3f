/*
 * Builds an OrderComponent from an OrderModule and an AppComponent, both of which the Builder
 * requires. inject makes the presenter through the module from the app's order repository, injects
 * the order manager into it, and only then sets it on the fragment. Each call to inject makes a
 * new presenter.
 */
package com.mirotra.customer.core.order.injection.components;

import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.order.fragments.OrderHolderFragment;
import com.mirotra.customer.core.order.fragments.OrderHolderFragment_MembersInjector;
import com.mirotra.customer.core.order.presenters.OrderView;
import com.mirotra.customer.core.order.presenters.PresenterMembersInjector;

import modules.OrderModule;

/**
 * OrderComponent in the form Dagger generates (the build runs no annotation processor): the
 * builder takes the app component and the module, and inject sets the presenter, with the drafts
 * (the order manager) in it.
 */
public final class DaggerOrderComponent implements OrderComponent {
    private final OrderModule orderModule;
    private final AppComponent appComponent;

    private DaggerOrderComponent(Builder builder) {
        this.orderModule = builder.orderModule;
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(OrderHolderFragment fragment) {
        // The module makes the presenter from the order repository the app component provides.
        OrderView presenter = orderModule.provideOrderView(appComponent.orderRepository());
        // The order manager is passed as a supplier from the app component and injected into the
        // presenter before the fragment receives it.
        PresenterMembersInjector.create(appComponent::orderManager).injectMembers(presenter);
        // Sets the fragment's presenter field directly.
        OrderHolderFragment_MembersInjector.injectPresenter(fragment, presenter);
    }

    public static final class Builder {
        private OrderModule orderModule;
        private AppComponent appComponent;

        /**
         * Each setter returns the builder so the calls can be chained; calling a setter twice
         * keeps the last value.
         */
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder orderModule(OrderModule orderModule) {
            this.orderModule = orderModule;
            return this;
        }

        public OrderComponent build() {
            // A missing module or app component fails at build time rather than in a later inject
            // call.
            if (orderModule == null || appComponent == null) {
                throw new IllegalStateException("OrderModule and AppComponent must be set");
            }
            return new DaggerOrderComponent(this);
        }
    }
}
