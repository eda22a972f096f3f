package jb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Maps utility IconGenerator under the short name the code uses: draws the
 * content view on its background into a bitmap for a marker icon.
 */
public class b_2 {
    private final FrameLayout container;

    public b_2(Context context) {
        container = new FrameLayout(context);
    }

    /** setContentView */
    public void f(View content) {
        container.removeAllViews();
        container.addView(content);
    }

    /** setBackground */
    public void d(Drawable background) {
        container.setBackground(background);
    }

    /** makeIcon */
    public Bitmap c() {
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
