/*
 * Forwards messages and exceptions to android.util.Log. Overloads without a tag use the shared tag
 * below, and those with one pass the caller's tag through. Debug goes to Log.d, info and
 * logMessage to Log.i, warning to Log.w, and error and exceptions to Log.e.
 */
package com.mirotra.customer.core.common.helpers;

import android.util.Log;

/**
 * Static logging to Logcat under one tag, or the tag a caller gives.
 */
public final class Logger {
    private static final String TAG = "Customer";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logMessage(String message) {
        Log.i(TAG, message);
    }

    public static void logMessage(String tag, String message) {
        Log.i(tag, message);
    }

    /**
     * The throwable's string form is the message and the throwable itself is passed too, so Logcat
     * prints its stack trace.
     */
    public static void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
