package com.mirotra.customer.core.common.application;

import com.mirotra.customer.core.browse.FilterSettings;
import com.mirotra.customer.core.common.application.dependencies.AppComponent;

/**
 * The app's Application (named in the manifest). It creates the component that holds the app's
 * services and the settings read from resources.
 */
public class Application extends android.app.Application {

    private static Application instance;

    private AppComponent component;
    private Settings settings;
    private FilterSettings filterSettings;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        settings = new Settings(this);
        component = new AppComponent();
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

    /** The store filter the browse screens share; made on first use. */
    public synchronized FilterSettings getFilterSettings() {
        if (filterSettings == null) {
            filterSettings = new FilterSettings();
        }
        return filterSettings;
    }
}
