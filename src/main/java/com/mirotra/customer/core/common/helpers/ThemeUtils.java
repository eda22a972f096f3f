package com.mirotra.customer.core.common.helpers;

import android.content.Context;
import android.util.TypedValue;

/**
 * Values of the theme's attributes.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /** The text the attribute holds in the context's theme, or null. */
    public static CharSequence getAttrText(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.coerceToString() : null;
    }

    /** The colour the attribute holds in the context's theme (0 when it holds none). */
    public static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.data : 0;
    }
}
