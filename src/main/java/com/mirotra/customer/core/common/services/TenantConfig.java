package com.mirotra.customer.core.common.services;

import com.mirotra.customer.core.common.misc.MapType;
import com.mirotra.customer.core.common.models.CountryCode;

import rx.Single;

/**
 * Tenant settings for the app's host. The getters return values synchronously, with defaults. The
 * observe methods and setTenantKey return Single values.
 */
public interface TenantConfig {
    String getHost();
    boolean isTenantEnabled();
    boolean isCisCountry();
    String getMapApiKey();
    Single observeTenantName();
    boolean isLocalOnly();
    String getContactPhone();
    MapType getMapType();
    Single observeTenantUnavailable();
    boolean isYandexMap();
    boolean isLoyaltyEnabled();
    /** True when the app serves several tenants, so that lists are narrowed to the stored one. */
    boolean isMultiTenant();
    String getTenantKey();
    CountryCode getCountry();
    String getTenantTitle();
    String getGoogleMapKey();
    Single observeSettings();
    Single setTenantKey(String key);
    Single observeTenant();
}
