package androidx.compose.ui.res;

import androidx.compose.runtime.Composer;
import androidx.core.content.ContextCompat;

/** Compose stand-in: ColorResources_androidKt; colorResource (a Color keeps the ARGB in its upper 32 bits). */
public final class ColorResources_androidKt {
    private ColorResources_androidKt() {}

    public static long colorResource(int id, Composer composer, int changed) {
        return ((long) ContextCompat.getColor(composer.context(), id)) << 32;
    }

    /** The ARGB int of a Color. */
    public static int argb(long color) {
        return (int) (color >>> 32);
    }
}
