/*
 * Each arrangement here is only an Android gravity constant, not Compose's spacing logic.
 */
package androidx.compose.foundation.layout;

import android.view.Gravity;

/** Compose stand-in: Arrangement, kept as an Android gravity. */
public final class Arrangement {
    public static final Arrangement INSTANCE = new Arrangement();

    private Arrangement() {}

    /** Arrangement.Horizontal. */
    public interface Horizontal {
        int gravity();
    }

    /** Arrangement.Vertical. */
    public interface Vertical {
        int gravity();
    }

    /** Arrangement.HorizontalOrVertical. */
    public interface HorizontalOrVertical extends Horizontal, Vertical {}

    public HorizontalOrVertical getCenter() {
        return () -> Gravity.CENTER;
    }

    public Horizontal getStart() {
        return () -> Gravity.START;
    }

    public Vertical getTop() {
        return () -> Gravity.TOP;
    }
}
