package com.mirotra.customer.core.common.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images from URLs into image views, off the main thread.
 */
public final class ImageLoader {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private ImageLoader() {
    }

    /** A request for url; size (dp) and fade are hints the plain loader does not need. */
    public static ImageRequest load(String url, int size, boolean fade) {
        return new ImageRequest(url);
    }

    public static class ImageRequest {
        private final String url;
        private int placeholder;
        private int error;

        ImageRequest(String url) {
            this.url = url;
        }

        public ImageRequest placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        /** Shown when the image can't be loaded. */
        public ImageRequest error(int resId) {
            error = resId;
            return this;
        }

        public ImageRequest noFade() {
            return this;
        }

        /** Shows the placeholder, then the image once loaded; a failed load keeps the placeholder. */
        public void into(ImageView view) {
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            if (url == null) {
                return;
            }
            Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(() -> {
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
                     InputStream in = response.body().byteStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        main.post(() -> view.setImageBitmap(bitmap));
                    } else if (error != 0) {
                        main.post(() -> view.setImageResource(error));
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                    if (error != 0) {
                        main.post(() -> view.setImageResource(error));
                    }
                }
            });
        }
    }
}
