package q1;

import androidx.compose.runtime.Composer;
import androidx.core.content.ContextCompat;

/** Compose stand-in: ColorResources_androidKt; {@code a} is colorResource (a Color keeps the ARGB in its upper 32 bits). */
public final class b_2 {
    private b_2() {}

    public static long a(int id, Composer composer, int changed) {
        return ((long) ContextCompat.getColor(composer.context(), id)) << 32;
    }

    /** The ARGB int of a Color. */
    public static int argb(long color) {
        return (int) (color >>> 32);
    }
}
