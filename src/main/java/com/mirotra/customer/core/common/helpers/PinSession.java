package com.mirotra.customer.core.common.helpers;

import com.mirotra.customer.core.common.application.Application;

/**
 * The app's PIN lock: the PIN the user set (kept in the "pin" preferences under "pin_code") and
 * whether a screen waits for it.
 */
public final class PinSession {

    public static final String PREFERENCES = "pin";
    public static final String KEY_PIN = "pin_code";

    /** A screen asks for the PIN. */
    public static boolean pinRequired;
    /** The PIN view is shown. */
    public static boolean pinActive;

    private PinSession() {
    }

    /** True when a PIN is set and the code is that PIN. */
    public static boolean isValidPin(CharSequence code) {
        String pin = Application.getInstance().getPreferences(PREFERENCES).getString(KEY_PIN, null);
        return pin != null && code != null && pin.contentEquals(code);
    }
}
