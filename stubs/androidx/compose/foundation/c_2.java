package androidx.compose.foundation;

import androidx.compose.ui.Modifier;

/** Compose stand-in: BackgroundKt; {@code b} is background$default (the color is painted on the node's view). */
public final class c_2 {
    private c_2() {}

    public static Modifier b(Modifier modifier, long color, Object shape, int mask, Object marker) {
        return modifier.then("background", color);
    }
}
