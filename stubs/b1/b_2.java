package b1;

import android.graphics.drawable.Drawable;

/** Compose stand-in: Painter, kept as the Android drawable that it paints. */
public final class b_2 {
    public final Drawable drawable;

    public b_2(Drawable drawable) {
        this.drawable = drawable;
    }
}
