package com.mirotra.customer.core.common;

/**
 * Constants shared across the app.
 */
public final class AppConstants {

    /**
     * The start of the week the server counts opening hours from (secondsInWeekFrom/To): Monday
     * 1970-01-05 00:00 UTC, in seconds since the epoch.
     */
    public static final long WEEK_OFFSET_SECONDS = 4 * 24 * 3600L;

    public static final int REQUEST_LOCATION_PERMISSION = 101;
    public static final int REQUEST_HOMESCREEN_UPDATE = 102;
    /** The order screen reloads its order when the screen it opened answers RESULT_OK. */
    public static final int REQUEST_REFRESH_ORDER = 103;
    /** The address picker answers with the chosen address (extra_profile_address). */
    public static final int REQUEST_SELECT_ADDRESS = 104;
    public static final int REQUEST_PAYMENT_SELECTION = 105;
    /** The request code under which a payment screen gets the background payment's answer. */
    public static final int PAYMENT_REQUEST_CODE = 106;
    /** The result code of a background payment's answer (BindingPaymentService). */
    public static final int PAYMENT_RESULT_CODE = android.app.Activity.RESULT_OK;

    private AppConstants() {
    }
}
