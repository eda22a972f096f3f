package analytics;

import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;

/**
 * App analytics. No analytics service is part of the build, so events go to the log.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void trackRequest(String method, String path) {
        Logger.logMessage(TAG, "request " + method + " " + path);
    }

    public static void trackResponse(String path, int code) {
        Logger.logMessage(TAG, "response " + path + " " + code);
    }

    public static void logEvent(String event) {
        Logger.logMessage(TAG, "event " + event);
    }

    /** The order reached the end of its payment. */
    public static void track(OrderDto2 order) {
        Logger.logMessage(TAG, "order paid " + (order != null ? order.id : null));
    }

    public static void logScreen(String screenName) {
        Logger.logMessage(TAG, "screen " + screenName);
    }
}
