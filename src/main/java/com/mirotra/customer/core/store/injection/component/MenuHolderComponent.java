package com.mirotra.customer.core.store.injection.component;

import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.store.fragments.MenuHolderFragment;
import com.mirotra.customer.core.store.fragments.MenuHolderFragment_MembersInjector;

import menuinjection.MenuHolderModule;

/**
 * The menu screen's component in the form Dagger generates (the build runs no annotation
 * processor): the builder takes the app component and the module; inject sets the presenter and
 * the app's order model (the order manager).
 */
public final class MenuHolderComponent {
    private final AppComponent appComponent;
    private final MenuHolderModule module;

    private MenuHolderComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(MenuHolderFragment fragment) {
        MenuHolderFragment_MembersInjector.injectOrderModel(fragment, appComponent.orderManager());
        MenuHolderFragment_MembersInjector.injectPresenter(fragment, module.providePresenter(appComponent.orderManager()));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private MenuHolderModule module;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder menuHolderModule(MenuHolderModule module) {
            this.module = module;
            return this;
        }

        public MenuHolderComponent build() {
            if (appComponent == null || module == null) {
                throw new IllegalStateException("AppComponent and MenuHolderModule must be set");
            }
            return new MenuHolderComponent(this);
        }
    }
}
