/*
 * Static shortcuts to the Application instance's default SharedPreferences; each call fetches that
 * store again rather than keeping it.
 */
package com.mirotra.customer.core.common.helpers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mirotra.customer.core.common.application.Application;

/**
 * The app's default SharedPreferences.
 */
public final class Preferences {

    private Preferences() {
    }

    public static SharedPreferences getDefault() {
        return PreferenceManager.getDefaultSharedPreferences(Application.getInstance());
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a failed write is
        // not reported.
        getDefault().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getDefault().getBoolean(key, defaultValue);
    }
}
