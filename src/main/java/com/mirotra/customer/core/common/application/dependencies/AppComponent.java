package com.mirotra.customer.core.common.application.dependencies;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.application.Settings;

/**
 * Holds the app-wide services. Application creates it once in onCreate.
 */
public class AppComponent {

    public Settings getSettings() {
        return Application.getInstance().getSettings();
    }
}
