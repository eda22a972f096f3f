package q1;

import androidx.core.content.ContextCompat;

import g0.k_2;

/** Compose stand-in: ColorResources_androidKt; {@code a} is colorResource (a Color keeps the ARGB in its upper 32 bits). */
public final class b_2 {
    private b_2() {}

    public static long a(int id, k_2 composer, int changed) {
        return ((long) ContextCompat.getColor(composer.context(), id)) << 32;
    }

    /** The ARGB int of a Color. */
    public static int argb(long color) {
        return (int) (color >>> 32);
    }
}
