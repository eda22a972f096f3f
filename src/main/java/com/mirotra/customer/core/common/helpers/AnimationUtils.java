package com.mirotra.customer.core.common.helpers;

import android.view.View;

/**
 * Shows and hides views with a short fade; the callback, if any, runs when the fade ends.
 */
public final class AnimationUtils {

    private static final long DURATION_MS = 200;

    private AnimationUtils() {
    }

    public static void show(View view, Runnable onEnd) {
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION_MS).withEndAction(onEnd != null ? onEnd : () -> { }).start();
    }

    public static void hide(View view, Runnable onEnd) {
        view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction(() -> {
            view.setVisibility(View.GONE);
            if (onEnd != null) {
                onEnd.run();
            }
        }).start();
    }
}
