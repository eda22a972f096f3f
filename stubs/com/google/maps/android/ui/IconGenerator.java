package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Maps utility IconGenerator: draws the content view on its background
 * into a bitmap for a marker icon.
 */
public class IconGenerator {
    private final FrameLayout container;

    public IconGenerator(Context context) {
        container = new FrameLayout(context);
    }

    public void setContentView(View content) {
        container.removeAllViews();
        container.addView(content);
    }

    public void setBackground(Drawable background) {
        container.setBackground(background);
    }

    /**
     * Without setBackground there is no bubble or padding here, unlike the library's default white
     * bubble style.
     */
    public Bitmap makeIcon() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(unspecified, unspecified);
        int width = Math.max(1, container.getMeasuredWidth());
        int height = Math.max(1, container.getMeasuredHeight());
        container.layout(0, 0, width, height);
        Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(icon));
        return icon;
    }
}
