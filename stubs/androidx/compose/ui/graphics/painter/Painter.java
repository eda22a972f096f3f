package androidx.compose.ui.graphics.painter;

import android.graphics.drawable.Drawable;

/** Compose stand-in: Painter, kept as the Android drawable that it paints. */
public final class Painter {
    public final Drawable drawable;

    public Painter(Drawable drawable) {
        this.drawable = drawable;
    }
}
