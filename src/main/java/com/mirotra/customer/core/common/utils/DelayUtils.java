package com.mirotra.customer.core.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Runs actions later on the main thread, grouped by a token so that a group can be cancelled.
 */
public final class DelayUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** The main thread, where the delayed actions run. */
    public static final Scheduler scheduler = AndroidSchedulers.mainThread();

    private DelayUtils() {
    }

    /** Runs the action after the delay, unless the token's actions are cancelled first. */
    public static void postDelayed(Runnable action, long delayMillis, Object token) {
        handler.postAtTime(action, token, SystemClock.uptimeMillis() + delayMillis);
    }

    /** Drops the actions of the token that have not run yet. */
    public static void cancel(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    /** Runs the action once no other action of the token has come for the delay. */
    public static void debounce(Runnable action, long delayMillis, Object token) {
        cancel(token);
        postDelayed(action, delayMillis, token);
    }
}
