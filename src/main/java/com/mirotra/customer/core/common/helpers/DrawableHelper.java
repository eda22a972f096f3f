package com.mirotra.customer.core.common.helpers;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.mirotra.customer.core.common.application.Application;

/**
 * Drawables of the app's resources.
 */
public final class DrawableHelper {

    private DrawableHelper() {
    }

    /** The drawable in the colour of colorRes (a copy, so other users of it keep their tint). */
    public static Drawable getTintedDrawable(int drawableRes, int colorRes) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(Application.getContext(), drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(Application.getContext(), colorRes));
        return drawable;
    }
}
