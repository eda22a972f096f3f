package com.mirotra.customer.core.common.helpers;

import android.content.Context;

import com.yumasoft.ypos.toki.customer.R;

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

    /** A distance in metres as the country shows it, e.g. "1.2 km" or "0.7 mi". */
    public static String formatDistance(Float meters, Context context) {
        float kilometers = meters / 1000f;
        return isMetric() ? context.getString(R.string.distance_km, kilometers)
                : context.getString(R.string.distance_mi, toMiles(kilometers));
    }
}
