package androidx.compose.foundation;

import s0.g_2;

/** Compose stand-in: BackgroundKt; {@code b} is background$default (the color is painted on the node's view). */
public final class c_2 {
    private c_2() {}

    public static g_2 b(g_2 modifier, long color, Object shape, int mask, Object marker) {
        return modifier.then("background", color);
    }
}
