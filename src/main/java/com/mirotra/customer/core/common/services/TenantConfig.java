package com.mirotra.customer.core.common.services;

import com.mirotra.customer.core.common.misc.MapType;
import com.mirotra.customer.core.common.models.CountryCode;

import si.i_2;

/**
 * Tenant settings for the app's host. The getters return values synchronously, with defaults. The
 * observe methods and setTenantKey return i_2 values.
 */
public interface TenantConfig {
    String getHost();
    boolean isTenantEnabled();
    boolean isCisCountry();
    String getMapApiKey();
    i_2 observeTenantName();
    boolean isLocalOnly();
    String getContactPhone();
    MapType getMapType();
    i_2 observeTenantUnavailable();
    boolean isYandexMap();
    boolean isLoyaltyEnabled();
    /** True when the app serves several tenants, so that lists are narrowed to the stored one. */
    boolean isMultiTenant();
    String getTenantKey();
    CountryCode getCountry();
    String getTenantTitle();
    String getGoogleMapKey();
    i_2 observeSettings();
    i_2 setTenantKey(String key);
    i_2 observeTenant();
}
