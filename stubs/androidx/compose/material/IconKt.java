package androidx.compose.material;

import android.widget.ImageView;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.ColorResources_androidKt;

/** Compose stand-in: IconKt; Icon(painter, contentDescription, modifier, tint), shown as an ImageView. */
public final class IconKt {
    private IconKt() {}

    public static void Icon(Painter icon, String contentDescription, Modifier modifier, long tint, Composer composer, int changed, int mask) {
        ComposeUiNode node = composer.startView(-1142959010, ImageView::new);
        ImageView view = (ImageView) node.view;
        view.setImageDrawable(icon.drawable);
        view.setContentDescription(contentDescription);
        node.setModifier((mask & 4) != 0 ? Modifier.Companion : modifier);
        // With no tint given, no filter is set; Compose tints with the current content color.
        if ((mask & 8) == 0) {
            view.setColorFilter(ColorResources_androidKt.argb(tint));
        }
        composer.endView();
    }
}
