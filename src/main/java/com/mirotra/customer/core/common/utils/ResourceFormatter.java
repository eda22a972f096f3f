package com.mirotra.customer.core.common.utils;

import android.content.Context;

import com.mirotra.customer.core.common.application.Application;

/**
 * App strings outside a Context-holding class, read from the Application's resources.
 */
public final class ResourceFormatter {

    private ResourceFormatter() {
    }

    /** True when the device is set to the United Kingdom, whose date formats the app then uses. */
    public static boolean isUkRegion(Context context) {
        return "GB".equals(context.getResources().getConfiguration().getLocales().get(0).getCountry());
    }

    public static String getString(int resId, Object... args) {
        return Application.getInstance().getString(resId, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        return Application.getInstance().getResources().getString(resId, args);
    }
}
