package com.mirotra.customer.core.common.utils;

import com.mirotra.customer.core.common.application.Application;

/**
 * App strings outside a Context-holding class, read from the Application's resources.
 */
public final class ResourceFormatter {

    private ResourceFormatter() {
    }

    public static String getString(int resId, Object... args) {
        return Application.getInstance().getString(resId, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        return Application.getInstance().getResources().getString(resId, args);
    }
}
