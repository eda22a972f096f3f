/*
 * An interface in Compose; here a class holding only an Android gravity, and each getter builds a
 * new object.
 */
package androidx.compose.ui;

import android.view.Gravity;

/** Compose stand-in: Alignment, kept as an Android gravity. */
public class Alignment {
    public static final Companion Companion = new Companion();

    public final int gravity;

    Alignment(int gravity) {
        this.gravity = gravity;
    }

    /** Alignment.Horizontal. */
    public static final class Horizontal extends Alignment {
        Horizontal(int gravity) {
            super(gravity);
        }
    }

    /** Alignment.Vertical. */
    public static final class Vertical extends Alignment {
        Vertical(int gravity) {
            super(gravity);
        }
    }

    public static final class Companion {
        Companion() {}

        public Vertical getTop() {
            return new Vertical(Gravity.TOP);
        }

        public Horizontal getCenterHorizontally() {
            return new Horizontal(Gravity.CENTER_HORIZONTAL);
        }

        public Vertical getCenterVertically() {
            return new Vertical(Gravity.CENTER_VERTICAL);
        }

        public Horizontal getStart() {
            return new Horizontal(Gravity.START);
        }
    }
}
