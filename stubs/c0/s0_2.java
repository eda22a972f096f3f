package c0;

import android.widget.ImageView;

import androidx.compose.runtime.Composer;

/** Compose stand-in: IconKt; {@code b} is Icon(painter, contentDescription, modifier, tint), shown as an ImageView. */
public final class s0_2 {
    private s0_2() {}

    public static void b(b1.b_2 icon, String contentDescription, s0.g_2 modifier, long tint, Composer composer, int changed, int mask) {
        n1.g_2 node = composer.startView(-1142959010, ImageView::new);
        ImageView view = (ImageView) node.view;
        view.setImageDrawable(icon.drawable);
        view.setContentDescription(contentDescription);
        node.setModifier((mask & 4) != 0 ? s0.g_2.a_5 : modifier);
        if ((mask & 8) == 0) {
            view.setColorFilter(q1.b_2.argb(tint));
        }
        composer.endView();
    }
}
