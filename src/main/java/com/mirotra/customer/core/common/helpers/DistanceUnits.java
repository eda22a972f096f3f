package com.mirotra.customer.core.common.helpers;

import java.util.Locale;

/**
 * Distance units of the device's country: miles in the US, Liberia and Myanmar, kilometres
 * elsewhere. Search radii are kept in kilometres.
 */
public final class DistanceUnits {

    private static final float KM_PER_MILE = 1.609344f;

    private DistanceUnits() {
    }

    public static boolean isMetric() {
        String country = Locale.getDefault().getCountry();
        return !("US".equals(country) || "LR".equals(country) || "MM".equals(country));
    }

    public static float toKilometers(float kilometers) {
        return kilometers;
    }

    public static float toMiles(float kilometers) {
        return kilometers / KM_PER_MILE;
    }
}
