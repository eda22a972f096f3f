package com.mirotra.customer.core.common.helpers;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * DateFormatter's short date, for the screens built while DateFormatter itself is not in the
 * build (it names types that are still missing); its callers move to DateFormatter when it is.
 */
public final class DisplayFormatter {

    private DisplayFormatter() {
    }

    public static String formatShortDateLocal(Date value) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(value);
    }
}
