package com.mirotra.customer.core.common.application;

import android.content.Context;

import com.yumasoft.ypos.toki.customer.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.HttpUrl;

/**
 * Settings from res/values/settings.xml. The system property api.base.url overrides the
 * api_base_url resource; the host of the base URL is always an allowed host.
 */
public class Settings {

    private final String apiBaseUrl;
    private final String tenantAlias;
    private final Set<String> allowedHosts;
    private final boolean multiTenant;
    private final String hCaptchaSiteKey;
    private final int defaultRadius;
    private final String accountId;

    Settings(Context context) {
        apiBaseUrl = System.getProperty("api.base.url", context.getString(R.string.api_base_url));
        tenantAlias = context.getString(R.string.tenant_alias);
        allowedHosts = new HashSet<>(Arrays.asList(context.getResources().getStringArray(R.array.allowed_hosts)));
        allowedHosts.add(HttpUrl.get(apiBaseUrl).host());
        multiTenant = context.getResources().getBoolean(R.bool.multi_tenant);
        hCaptchaSiteKey = context.getString(R.string.hcaptcha_site_key);
        defaultRadius = context.getResources().getInteger(R.integer.default_radius);
        accountId = context.getString(R.string.account_id);
    }

    /** The tenant's main store, which the home screen's store tiles open. */
    public String getAccountId() {
        return accountId;
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public String getTenantAlias() {
        return tenantAlias;
    }

    public Set<String> getAllowedHosts() {
        return allowedHosts;
    }

    /** True when the app serves several tenants, so that lists are narrowed to the stored one. */
    public boolean isMultiTenant() {
        return multiTenant;
    }

    public String getHCaptchaSiteKey() {
        return hCaptchaSiteKey;
    }

    /** Store search radius of a fresh filter; 250 and more means no limit. */
    public int getDefaultRadius() {
        return defaultRadius;
    }
}
