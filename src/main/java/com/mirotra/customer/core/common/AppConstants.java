package com.mirotra.customer.core.common;

/**
 * Request codes shared by the screens.
 */
public final class AppConstants {
    public static final int REQUEST_LOCATION_PERMISSION = 101;
    public static final int REQUEST_HOMESCREEN_UPDATE = 102;

    private AppConstants() {
    }
}
