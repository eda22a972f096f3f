package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;

/** Compose stand-in: PaddingKt ({@code h} padding(all), {@code k} and {@code l} padding(start, top, end, bottom)). */
public final class f_2 {
    private f_2() {}

    public static Modifier h(Modifier modifier, float all) {
        return k(modifier, all, all, all, all);
    }

    public static Modifier k(Modifier modifier, float start, float top, float end, float bottom) {
        return modifier.then("padding", new float[] {start, top, end, bottom});
    }

    public static Modifier l(Modifier modifier, float start, float top, float end, float bottom, int mask, Object marker) {
        return k(modifier, (mask & 1) != 0 ? 0 : start, (mask & 2) != 0 ? 0 : top, (mask & 4) != 0 ? 0 : end, (mask & 8) != 0 ? 0 : bottom);
    }
}
