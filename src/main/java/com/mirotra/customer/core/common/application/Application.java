package com.mirotra.customer.core.common.application;

import android.content.SharedPreferences;

import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.regions.RegionsRepository;

import location.LocationProvider;

/**
 * The app's Application (named in the manifest). It creates the component that holds the app's
 * services and the settings read from resources.
 */
public class Application extends android.app.Application {

    private static Application instance;

    private AppComponent component;
    private Settings settings;
    private LocationProvider locationProvider;
    private RegionsRepository regionsRepository;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        settings = new Settings(this);
        component = new AppComponent();
        locationProvider = new LocationProvider(this);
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

    public LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public RegionsRepository getRegionsRepository() {
        return regionsRepository;
    }

    /** The app's private preferences file of that name. */
    public SharedPreferences getPreferences(String name) {
        return getSharedPreferences(name, MODE_PRIVATE);
    }
}
