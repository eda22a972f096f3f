package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;

/** Compose stand-in: SizeKt (fillMaxSize, fillMaxWidth, height, size, width). */
public final class i_2 {
    private i_2() {}

    public static Modifier e(Modifier modifier, float fraction, int mask, Object marker) {
        return modifier.then("fillMaxSize", null);
    }

    public static Modifier g(Modifier modifier, float fraction, int mask, Object marker) {
        return modifier.then("fillMaxWidth", null);
    }

    public static Modifier h(Modifier modifier, float height) {
        return modifier.then("height", height);
    }

    public static Modifier i(Modifier modifier, float size) {
        return modifier.then("size", size);
    }

    public static Modifier l(Modifier modifier, float width) {
        return modifier.then("width", width);
    }
}
