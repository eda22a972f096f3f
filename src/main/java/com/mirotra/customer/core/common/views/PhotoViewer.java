/*
 * Holds one viewer for the app, and setParentActivity must come before openPhoto, which otherwise
 * does nothing. openPhoto builds a full-screen dialog around a single ImageView. It keeps the
 * shown index in a one-element array that the tap and dismiss listeners share. On dismiss, the
 * Callback maps that index to a PhotoPlace, of which openPhoto reads only onCloseAction.
 */
package com.mirotra.customer.core.common.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.mirotra.customer.core.common.helpers.ImageLoader;
import com.mirotra.customer.core.store.network.dtos.Photo;

import java.util.List;
import java.util.function.Consumer;

/**
 * Shows a list of photos full screen, one at a time: a tap shows the next one. On closing, the
 * place of the photo shown last gets it back through its onCloseAction.
 */
public class PhotoViewer {

    private static final PhotoViewer INSTANCE = new PhotoViewer();

    private Activity parentActivity;
    private Dialog dialog;

    public static PhotoViewer getInstance() {
        return INSTANCE;
    }

    public void setParentActivity(Activity activity) {
        parentActivity = activity;
    }

    public void openPhoto(Callback callback, int index, List<Photo> photos, boolean animated) {
        if (parentActivity == null || photos.isEmpty()) {
            return;
        }
        // Clamps the start index into the list: with 3 photos, 5 gives 2 and -1 gives 0. It is
        // held in an array so the lambdas can change it.
        int[] current = {Math.max(0, Math.min(index, photos.size() - 1))};
        ImageView image = new ImageView(parentActivity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.load(photos.get(current[0]).url, 0, animated).into(image);
        image.setOnClickListener(v -> {
            // Wraps around: from the last of 3 photos (index 2), a tap goes back to 0.
            current[0] = (current[0] + 1) % photos.size();
            ImageLoader.load(photos.get(current[0]).url, 0, animated).into(image);
        });
        dialog = new Dialog(parentActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(image);
        dialog.setOnDismissListener(d -> {
            // The callback may return null or a place without an action, and then nothing is
            // handed back.
            PhotoPlace place = callback.getPlaceForPhoto(current[0]);
            if (place != null && place.onCloseAction != null) {
                place.onCloseAction.accept(photos.get(current[0]));
            }
        });
        dialog.show();
    }

    public interface Callback {
        PhotoPlace getPlaceForPhoto(int index);
    }

    /**
     * Where a photo sits on screen, which the viewer opens from and closes to.
     */
    public static class PhotoPlace {
        public int viewX;
        public int viewY;
        public int radius;
        public int clipTopAddition;
        public int clipBottomAddition;
        public int clipLeftAddition;
        public int clipRightAddition;
        public View parentView;
        public ImageReceiver imageReceiver;
        public Bitmap thumb;
        public Consumer<Photo> onCloseAction;
        private final Rect drawRegion = new Rect();

        public void setDrawRegion(Rect rect) {
            drawRegion.set(rect);
        }
    }
}
