package com.mirotra.customer.core.common.application.dependencies;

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
}
