package com.mirotra.customer.core.common.helpers;

import java.util.UUID;

/**
 * One session id for each run of the app.
 */
public final class SessionHelper {
    private static final String SESSION_ID = UUID.randomUUID().toString();

    private SessionHelper() {
    }

    public static String getSessionId() {
        return SESSION_ID;
    }
}
