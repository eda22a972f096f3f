package androidx.compose.foundation;

import androidx.compose.ui.Modifier;

/** Compose stand-in: BackgroundKt; background is background$default (the color is painted on the node's view). */
public final class BackgroundKt {
    private BackgroundKt() {}

    public static Modifier background(Modifier modifier, long color, Object shape, int mask, Object marker) {
        return modifier.then("background", color);
    }
}
