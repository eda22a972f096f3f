package l1;

import java.util.Objects;

/** Compose stand-in: MeasurePolicy of a Column or Row, kept as a LinearLayout orientation and gravity. */
public final class y_2 {
    public final int orientation;
    public final int gravity;

    public y_2(int orientation, int gravity) {
        this.orientation = orientation;
        this.gravity = gravity;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof y_2 && ((y_2) other).orientation == orientation && ((y_2) other).gravity == gravity;
    }

    @Override
    public int hashCode() {
        return Objects.hash(orientation, gravity);
    }
}
