package com.mirotra.customer.core.common.application;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.mirotra.customer.core.auth.network.AuthService;
import com.mirotra.customer.core.browse.FilterSettings;
import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.common.helpers.LocationProvider;
import com.mirotra.customer.core.common.helpers.PermissionRequester;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.common.services.TenantConfig;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.order.repositories.OrderRepository;
import com.mirotra.customer.core.order.vo.OrderMapper;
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

    /** Runs work on the main thread. */
    public static Handler mainHandler;
    /** Runs small bookkeeping off the main thread, in order. */
    public static Handler backgroundHandler;

    private AppComponent component;
    private Settings settings;
    private FilterSettings filterSettings;
    private StoreRepository storeRepository;
    private RegionsRepository regionsRepository;
    private final TimeProvider timeProvider = new TimeProvider();
    private PermissionRequester permissionRequester;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        settings = new Settings(this);
        component = new AppComponent();
        regionsRepository = new RegionsRepository();
        mainHandler = new Handler(Looper.getMainLooper());
        HandlerThread background = new HandlerThread("background");
        background.start();
        backgroundHandler = new Handler(background.getLooper());
        permissionRequester = new PermissionRequester();
        registerActivityLifecycleCallbacks(permissionRequester);
    }

    public static Application getInstance() {
        return instance;
    }

    /** True when the user set a PIN: screens over the lock screen ask for it first. */
    public static boolean isPinLockEnabled() {
        return instance.getPreferences(com.mirotra.customer.core.common.helpers.PinSession.PREFERENCES)
                .contains(com.mirotra.customer.core.common.helpers.PinSession.KEY_PIN);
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

    public TimeProvider getTimeProvider() {
        return timeProvider;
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

    public OrderRepository getOrderRepository() {
        return component.orderRepository();
    }

    public OrderMapper getOrderMapper() {
        return new OrderMapper();
    }

    public PermissionRequester getPermissionRequester() {
        return permissionRequester;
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
