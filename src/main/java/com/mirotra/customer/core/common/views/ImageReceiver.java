package com.mirotra.customer.core.common.views;

import android.widget.ImageView;

import com.mirotra.customer.core.common.helpers.ImageLoader;

/**
 * Puts an image from a URL into one image view.
 */
public class ImageReceiver {

    private final ImageView view;

    public ImageReceiver(ImageView view, boolean round) {
        this.view = view;
    }

    public void setImage(String url, boolean fade, int width, boolean cache) {
        ImageLoader.load(url, width, fade).into(view);
    }
}
