package androidx.compose.foundation;

import android.widget.ImageView;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.node.ComposeUiNode;

/** Compose stand-in: ImageKt; Image(painter, ...), shown as an ImageView. */
public final class ImageKt {
    private ImageKt() {}

    /**
     * Alignment, contentScale, alpha and colorFilter are ignored here; Compose applies them when
     * drawing.
     */
    public static void Image(Painter painter, String contentDescription, Modifier modifier, Object alignment, Object contentScale, float alpha, Object colorFilter, Composer composer, int changed, int mask) {
        ComposeUiNode node = composer.startView(-2123228673, ImageView::new);
        ((ImageView) node.view).setImageDrawable(painter.drawable);
        node.view.setContentDescription(contentDescription);
        node.setModifier((mask & 4) != 0 ? Modifier.Companion : modifier);
        composer.endView();
    }
}
