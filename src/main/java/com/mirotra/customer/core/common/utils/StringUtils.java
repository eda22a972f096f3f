/*
 * Null-safe helpers: null text or collections count as empty, and defaultIfNull picks the fallback
 * only when the value is null.
 */
package com.mirotra.customer.core.common.utils;

import java.util.Collection;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return ListUtils.isEmpty(list);
    }

    public static <T> T defaultIfNull(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }
}
