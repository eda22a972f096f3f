package androidx.compose.ui.draw;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.Modifier;

/** Compose stand-in: ClipKt; clip is Modifier.clip (kept in the chain, not drawn). */
public final class ClipKt {
    private ClipKt() {}

    public static Modifier clip(Modifier modifier, RoundedCornerShapeKt shape) {
        return modifier.then("clip", shape);
    }
}
