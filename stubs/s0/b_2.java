package s0;

import android.view.Gravity;

/**
 * Compose stand-in: Alignment, kept as an Android gravity. {@code a} is Alignment.Companion.
 */
public class b_2 {
    public static final a_2 a = new a_2();

    public final int gravity;

    b_2(int gravity) {
        this.gravity = gravity;
    }

    /** Alignment.Horizontal. */
    public static final class b_3 extends b_2 {
        b_3(int gravity) {
            super(gravity);
        }
    }

    /** Alignment.Vertical. */
    public static final class c_2 extends b_2 {
        c_2(int gravity) {
            super(gravity);
        }
    }

    /** Alignment.Companion: a() Top, e() CenterHorizontally, f() CenterVertically, h() Start. */
    public static final class a_2 {
        a_2() {}

        public c_2 a() {
            return new c_2(Gravity.TOP);
        }

        public b_3 e() {
            return new b_3(Gravity.CENTER_HORIZONTAL);
        }

        public c_2 f() {
            return new c_2(Gravity.CENTER_VERTICAL);
        }

        public b_3 h() {
            return new b_3(Gravity.START);
        }
    }
}
