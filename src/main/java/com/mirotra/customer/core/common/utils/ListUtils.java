/*
 * Null-safe emptiness check: a null collection counts as empty, as does a size-zero one.
 */
package com.mirotra.customer.core.common.utils;

import java.util.Collection;

public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
