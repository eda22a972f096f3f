package w;

import android.view.Gravity;

/**
 * Compose stand-in: Arrangement, kept as an Android gravity. {@code a} is the instance:
 * b() Center, d() Start, e() Top.
 */
public final class a_2 {
    public static final a_2 a = new a_2();

    private a_2() {}

    /** Arrangement.Horizontal. */
    public interface Horizontal {
        int gravity();
    }

    /** Arrangement.Vertical. */
    public interface k_2 {
        int gravity();
    }

    /** Arrangement.HorizontalOrVertical. */
    public interface e_2 extends Horizontal, k_2 {}

    public e_2 b() {
        return () -> Gravity.CENTER;
    }

    public Horizontal d() {
        return () -> Gravity.START;
    }

    public k_2 e() {
        return () -> Gravity.TOP;
    }
}
