package c0;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.compose.runtime.Composer;

/** Compose stand-in: TextKt; {@code b} Text(String, ...) and {@code c} Text(AnnotatedString, ...), shown as a TextView. */
public final class o1_2 {
    private o1_2() {}

    public static void b(String text, s0.g_2 modifier, long color, long fontSize, Object fontStyle, Object fontWeight, Object fontFamily, long letterSpacing, Object textDecoration, Object textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, Object onTextLayout, Object style, Composer composer, int changed, int changed1, int mask) {
        show(text, modifier, color, fontSize, mask, composer);
    }

    /** The annotated string of the stand-in is an Android CharSequence (a Spanned keeps its styles). */
    public static void c(CharSequence text, s0.g_2 modifier, long color, long fontSize, Object fontStyle, Object fontWeight, Object fontFamily, long letterSpacing, Object textDecoration, Object textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, Object inlineContent, Object onTextLayout, Object style, Composer composer, int changed, int changed1, int mask) {
        show(text, modifier, color, fontSize, mask, composer);
    }

    private static void show(CharSequence text, s0.g_2 modifier, long color, long fontSize, int mask, Composer composer) {
        n1.g_2 node = composer.startView(-1062389438, TextView::new);
        TextView view = (TextView) node.view;
        view.setText(text);
        node.setModifier((mask & 2) != 0 ? s0.g_2.a_5 : modifier);
        if ((mask & 4) == 0) {
            view.setTextColor(q1.b_2.argb(color));
        }
        if ((mask & 8) == 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, g2.u_2.value(fontSize));
        }
        composer.endView();
    }
}
