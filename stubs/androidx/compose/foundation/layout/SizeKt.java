package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;

/** Compose stand-in: SizeKt (fillMaxSize, fillMaxWidth, height, size, width). */
public final class SizeKt {
    private SizeKt() {}

    /**
     * The fraction is dropped, so any value fills fully; Compose scales by it.
     */
    public static Modifier fillMaxSize(Modifier modifier, float fraction, int mask, Object marker) {
        return modifier.then("fillMaxSize", null);
    }

    public static Modifier fillMaxWidth(Modifier modifier, float fraction, int mask, Object marker) {
        return modifier.then("fillMaxWidth", null);
    }

    public static Modifier height(Modifier modifier, float height) {
        return modifier.then("height", height);
    }

    public static Modifier size(Modifier modifier, float size) {
        return modifier.then("size", size);
    }

    public static Modifier width(Modifier modifier, float width) {
        return modifier.then("width", width);
    }
}
