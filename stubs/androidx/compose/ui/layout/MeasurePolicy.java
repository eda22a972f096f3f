package androidx.compose.ui.layout;

import java.util.Objects;

/** Compose stand-in: MeasurePolicy of a Column or Row, kept as a LinearLayout orientation and gravity. */
public final class MeasurePolicy {
    public final int orientation;
    public final int gravity;

    public MeasurePolicy(int orientation, int gravity) {
        this.orientation = orientation;
        this.gravity = gravity;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MeasurePolicy && ((MeasurePolicy) other).orientation == orientation && ((MeasurePolicy) other).gravity == gravity;
    }

    @Override
    public int hashCode() {
        return Objects.hash(orientation, gravity);
    }
}
