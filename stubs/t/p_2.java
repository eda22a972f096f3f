package t;

import android.widget.ImageView;

import androidx.compose.runtime.Composer;

/** Compose stand-in: ImageKt; {@code a} is Image(painter, ...), shown as an ImageView. */
public final class p_2 {
    private p_2() {}

    public static void a(b1.b_2 painter, String contentDescription, s0.g_2 modifier, Object alignment, Object contentScale, float alpha, Object colorFilter, Composer composer, int changed, int mask) {
        n1.g_2 node = composer.startView(-2123228673, ImageView::new);
        ((ImageView) node.view).setImageDrawable(painter.drawable);
        node.view.setContentDescription(contentDescription);
        node.setModifier((mask & 4) != 0 ? s0.g_2.a_5 : modifier);
        composer.endView();
    }
}
