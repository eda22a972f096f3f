package com.mirotra.customer.core.common.helpers;

import com.mirotra.customer.core.common.application.Application;

/**
 * Device facts and values stored on the device.
 */
public final class DeviceStorage {
    static final String TENANT_ID = "tenant_id";
    static final String SITE_KEY = "site_key";

    private DeviceStorage() {
    }

    /** A device whose smallest screen side is at least 600dp counts as a tablet. */
    public static boolean isTablet() {
        return Application.getInstance().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static String getTenantId() {
        return Preferences.getDefault().getString(TENANT_ID, "");
    }

    public static String getStoredSiteKey() {
        return Preferences.getDefault().getString(SITE_KEY, null);
    }
}
