package com.mirotra.customer.core.common.application.dependencies;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.application.Settings;

import app.profile.api.ProfileService;
import app.profile.api.ProfileServiceImpl;

/**
 * Holds the app-wide services. Application creates it once in onCreate.
 */
public class AppComponent {
    private final ProfileService profileService = new ProfileServiceImpl();

    public ProfileService getProfileService() {
        return profileService;
    }

    public Settings getSettings() {
        return Application.getInstance().getSettings();
    }
}
