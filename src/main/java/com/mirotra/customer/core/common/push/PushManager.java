package com.mirotra.customer.core.common.push;

import com.mirotra.customer.core.common.application.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a push that names an order (data "orderId", "title", "body") to the listener subscribed
 * for that order, on the main thread. A later subscription for the same order replaces the earlier.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    private final Map<String, PushListener> listeners = new HashMap<>();

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void subscribe(String orderId, PushListener listener) {
        listeners.put(orderId, listener);
    }

    /** Drops the listener, unless a later subscription for the order has replaced it. */
    public synchronized void unsubscribe(String orderId, PushListener listener) {
        listeners.remove(orderId, listener);
    }

    /** True when a listener takes the push. */
    public synchronized boolean onPush(Map<String, String> data) {
        PushListener listener = listeners.get(data.get("orderId"));
        if (listener == null) {
            return false;
        }
        Application.mainHandler.post(() -> listener.showMessage(data.get("title"), data.get("body")));
        return true;
    }

    public interface PushListener {
        void showMessage(String title, String body);
    }
}
