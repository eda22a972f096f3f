/*
 * Holds the app-wide services and repositories. Application creates it once, and callers reach it
 * through Application.getAppComponent(). Most objects are built with the component and shared for
 * the life of the process. Settings is read from the Application on each call. The payment APIs
 * are requested from ApiClient on each call. ShoppingCartFragment gets the shared OrderModel
 * through inject.
 */
package com.mirotra.customer.core.common.application.dependencies;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.application.Settings;
import com.mirotra.customer.core.common.services.TenantConfig;
import com.mirotra.customer.core.common.services.TenantConfigImpl;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.order.model.OrderModel;
import com.mirotra.customer.core.payment.network.InstrumentApi;
import com.mirotra.customer.core.order.repositories.OrderRepository;
import com.mirotra.customer.core.payment.network.PaymentApi;
import com.mirotra.customer.core.promo.PromoManager;
import com.mirotra.customer.core.store.fragments.PresenterMembersInjector;
import com.mirotra.customer.core.store.fragments.ShoppingCartFragment;
import com.mirotra.customer.core.store.FilterRepository;

import app.network.store.RetrofitStoreNetworkService;
import app.network.store.StoreNetworkService;
import app.profile.api.ProfileService;
import app.profile.api.ProfileServiceImpl;
import app.vending.VendingRepository;

/**
 * Holds the app-wide services. Application creates it once in onCreate.
 */
public class AppComponent {
    /**
     * Each final field below is created when the component is built, so every getter returns the
     * same instance for the life of the component.
     */
    private final ProfileService profileService = new ProfileServiceImpl();
    private final VendingRepository vendingRepository = new VendingRepository();

    private final StoreNetworkService storeService = new RetrofitStoreNetworkService();
    private final TenantConfig tenantConfig = new TenantConfigImpl();
    private final OrderModel orderManager = new OrderModel();
    private final PromoManager promoManager = new PromoManager();
    private final FilterRepository filterRepository = new FilterRepository();
    private final OrderRepository orderRepository = new OrderRepository();

    public ProfileService getProfileService() {
        return profileService;
    }

    /**
     * Not kept in a field; each call asks the Application, which creates the Settings in onCreate.
     */
    public Settings getSettings() {
        return Application.getInstance().getSettings();
    }

    /** The store paths of the server. */
    public StoreNetworkService getStoreService() {
        return storeService;
    }

    public OrderRepository orderRepository() {
        return orderRepository;
    }

    public FilterRepository getFilterRepository() {
        return filterRepository;
    }

    public TenantConfig getTenantConfig() {
        return tenantConfig;
    }

    /**
     * Asks ApiClient on every call rather than keeping the service in a field.
     */
    public PaymentApi getPaymentApi() {
        return ApiClient.getService(PaymentApi.class);
    }

    public InstrumentApi getInstrumentApi() {
        return ApiClient.getService(InstrumentApi.class);
    }

    /** The draft orders (carts) the menu, the scanner and the cart share. */
    public OrderModel orderManager() {
        return orderManager;
    }

    public void inject(ShoppingCartFragment fragment) {
        // The injector receives a supplier backed by orderManager(), so the fragment gets this
        // component's single OrderModel.
        PresenterMembersInjector.create(this::orderManager).injectMembers(fragment);
    }

    public PromoManager promoManager() {
        return promoManager;
    }

    public VendingRepository getVendingRepository() {
        return vendingRepository;
    }

    /** The refrigerator paths of the server (open a door, its state): the store service's. */
    public StoreNetworkService refrigeratorRepository() {
        // Returns the same object as getStoreService(), so refrigerator calls go through the
        // shared store service.
        return storeService;
    }
}
