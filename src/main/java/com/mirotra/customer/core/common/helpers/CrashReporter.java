package com.mirotra.customer.core.common.helpers;

/**
 * Breadcrumbs and handled errors for crash reports; they go to the app's log.
 */
public final class CrashReporter {

    private CrashReporter() {
    }

    public static void log(String tag, String message) {
        Logger.logMessage(tag, message);
    }

    public static void logError(Throwable throwable) {
        Logger.logException(throwable);
    }
}
