package com.mirotra.customer.core.common.application;

import android.content.SharedPreferences;

import com.mirotra.customer.core.auth.network.AuthService;
import com.mirotra.customer.core.browse.FilterSettings;
import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.common.helpers.LocationProvider;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.common.services.TenantConfig;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.payment.network.BccKzServicesApi;
import com.mirotra.customer.core.payment.network.CardsApi;
import com.mirotra.customer.core.payment.network.PaymentsApi;
import com.mirotra.customer.core.regions.RegionsRepository;
import com.mirotra.customer.core.store.SessionRepository;
import com.mirotra.customer.core.store.StoreRepository;
import com.yumasoft.ypos.toki.customer.R;

import app.profile.api.ProfileService;

/**
 * The app's Application (named in the manifest). It creates the component that holds the app's
 * services and the settings read from resources.
 */
public class Application extends android.app.Application {

    private static Application instance;

    private AppComponent component;
    private Settings settings;
    private FilterSettings filterSettings;
    private StoreRepository storeRepository;
    private RegionsRepository regionsRepository;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        settings = new Settings(this);
        component = new AppComponent();
        regionsRepository = new RegionsRepository();
    }

    public static Application getInstance() {
        return instance;
    }

    public static AppComponent getAppComponent() {
        return instance.component;
    }

    public Settings getSettings() {
        return settings;
    }

    /** The app's settings. */
    public Settings getConfiguration() {
        return settings;
    }

    /** The account calls; the same service that refreshes the session's token. */
    public AuthService getAuthService() {
        return NetworkErrors.getInstance().getAuthService();
    }

    public ProfileService getProfileService() {
        return component.getProfileService();
    }

    public RegionsRepository getRegionsRepository() {
        return regionsRepository;
    }

    /** The app's private preferences file of that name. */
    public SharedPreferences getPreferences(String name) {
        return getSharedPreferences(name, MODE_PRIVATE);
    }

    /** The store filter the browse screens share; made on first use. */
    public synchronized FilterSettings getFilterSettings() {
        if (filterSettings == null) {
            filterSettings = new FilterSettings();
        }
        return filterSettings;
    }

    public LocationProvider getLocationProvider() {
        return new LocationProvider(this);
    }

    public SessionRepository getSessionRepository() {
        return new SessionRepository();
    }

    /** The Google Maps key of the app, used when the tenant has none. */
    public String getDefaultMapKey() {
        return getString(R.string.google_maps_key);
    }

    public synchronized StoreRepository getStoreRepository() {
        if (storeRepository == null) {
            storeRepository = new StoreRepository();
        }
        return storeRepository;
    }

    /** The app's tenant settings (country, map keys...). */
    public static TenantConfig getConfig() {
        return getAppComponent().getTenantConfig();
    }

    public static android.content.Context getContext() {
        return instance;
    }

    public PaymentsApi getPaymentsApi() {
        return ApiClient.getService(PaymentsApi.class);
    }

    public CardsApi getCardsApi() {
        return ApiClient.getService(CardsApi.class);
    }

    public BccKzServicesApi getBccKzApi() {
        return ApiClient.getService(BccKzServicesApi.class);
    }
}
