package com.yandex.mapkit;

import android.content.Context;

/**
 * Stand-in for Yandex MapKit (renderer, not served): the stand-in map needs no key,
 * setup, start or stop.
 */
public final class MapKitFactory {
    private static final MapKitFactory INSTANCE = new MapKitFactory();

    private MapKitFactory() {}

    public static void setApiKey(String key) {
    }

    public static void initialize(Context context) {
    }

    public static MapKitFactory getInstance() {
        return INSTANCE;
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
