package com.yandex.runtime.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for Yandex MapKit (renderer, not served): an image for a placemark.
 */
public class ImageProvider {
    private final Context context;
    private final int resourceId;

    private ImageProvider(Context context, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }

    public static ImageProvider fromResource(Context context, int resourceId) {
        return new ImageProvider(context, resourceId);
    }

    /**
     * MapKit's provider yields a Bitmap from getImage, not a Drawable.
     */
    public Drawable getDrawable() {
        return context.getDrawable(resourceId);
    }
}
