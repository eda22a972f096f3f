package com.mirotra.customer.core.common.helpers;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Shows and hides views with the app's animations.
 */
public final class AnimationUtils {
    private AnimationUtils() {
    }

    /** Makes the view visible, fading it in; the listener (may be null) hears the animation. */
    public static void show(View view, Animation.AnimationListener listener) {
        view.setVisibility(View.VISIBLE);
        animate(view, listener, android.R.anim.fade_in);
    }

    /** Fades the view out and then makes it gone; the listener (may be null) hears the animation. */
    public static void hide(View view, Animation.AnimationListener listener) {
        Animation animation = android.view.animation.AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                if (listener != null) {
                    listener.onAnimationStart(a);
                }
            }

            @Override
            public void onAnimationEnd(Animation a) {
                view.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd(a);
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        view.startAnimation(animation);
    }

    /** Shows the text in the view with the animation. */
    public static void showAnimated(TextView view, int animRes, int textRes) {
        view.setText(textRes);
        view.setVisibility(View.VISIBLE);
        animate(view, null, animRes);
    }

    /** Runs the animation resource on the view; the listener may be null. */
    public static void animate(View view, Animation.AnimationListener listener, int animRes) {
        Animation animation = android.view.animation.AnimationUtils.loadAnimation(view.getContext(), animRes);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
