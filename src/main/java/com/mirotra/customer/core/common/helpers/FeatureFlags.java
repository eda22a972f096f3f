package com.mirotra.customer.core.common.helpers;

import com.mirotra.customer.core.common.application.Application;
import com.yumasoft.ypos.toki.customer.R;

/**
 * Switches of optional features, from res/values/settings_order.xml.
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /** Whether store rows show the store's encoded id beside its name. */
    public static boolean isInfoEnabled() {
        return Application.getContext().getResources().getBoolean(R.bool.feature_info_enabled);
    }
}
