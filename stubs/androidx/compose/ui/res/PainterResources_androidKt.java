package androidx.compose.ui.res;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.core.content.ContextCompat;

/** Compose stand-in: PainterResources_androidKt; painterResource (the drawable resource). */
public final class PainterResources_androidKt {
    private PainterResources_androidKt() {}

    /**
     * Loads a new drawable on every call, while Compose remembers the painter.
     */
    public static Painter painterResource(int id, Composer composer, int changed) {
        return new Painter(ContextCompat.getDrawable(composer.context(), id));
    }
}
