package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;

/** Compose stand-in: PaddingKt: padding(all) and padding(start, top, end, bottom); the one with a mask is padding$default. */
public final class PaddingKt {
    private PaddingKt() {}

    public static Modifier padding(Modifier modifier, float all) {
        return padding(modifier, all, all, all, all);
    }

    public static Modifier padding(Modifier modifier, float start, float top, float end, float bottom) {
        return modifier.then("padding", new float[] {start, top, end, bottom});
    }

    public static Modifier padding(Modifier modifier, float start, float top, float end, float bottom, int mask, Object marker) {
        return padding(modifier, (mask & 1) != 0 ? 0 : start, (mask & 2) != 0 ? 0 : top, (mask & 4) != 0 ? 0 : end, (mask & 8) != 0 ? 0 : bottom);
    }
}
