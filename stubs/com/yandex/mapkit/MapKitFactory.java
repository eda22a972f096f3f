package com.yandex.mapkit;

import android.content.Context;

/**
 * Stand-in for Yandex MapKit (renderer, not served): keeps the API key and whether the maps are
 * started.
 */
public final class MapKitFactory {
    private static final MapKitFactory INSTANCE = new MapKitFactory();
    private static String apiKey;
    private boolean started;

    private MapKitFactory() {}

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static void initialize(Context context) {
    }

    public static MapKitFactory getInstance() {
        return INSTANCE;
    }

    public void onStart() {
        started = true;
    }

    public void onStop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
