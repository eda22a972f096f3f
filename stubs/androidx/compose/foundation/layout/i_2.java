package androidx.compose.foundation.layout;

import s0.g_2;

/** Compose stand-in: SizeKt (fillMaxSize, fillMaxWidth, height, size, width). */
public final class i_2 {
    private i_2() {}

    public static g_2 e(g_2 modifier, float fraction, int mask, Object marker) {
        return modifier.then("fillMaxSize", null);
    }

    public static g_2 g(g_2 modifier, float fraction, int mask, Object marker) {
        return modifier.then("fillMaxWidth", null);
    }

    public static g_2 h(g_2 modifier, float height) {
        return modifier.then("height", height);
    }

    public static g_2 i(g_2 modifier, float size) {
        return modifier.then("size", size);
    }

    public static g_2 l(g_2 modifier, float width) {
        return modifier.then("width", width);
    }
}
