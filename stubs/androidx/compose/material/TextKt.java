package androidx.compose.material;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.unit.TextUnitKt;

/** Compose stand-in: TextKt; Text(String, ...) and Text(AnnotatedString, ...), shown as a TextView. */
public final class TextKt {
    private TextKt() {}

    public static void Text(String text, Modifier modifier, long color, long fontSize, Object fontStyle, Object fontWeight, Object fontFamily, long letterSpacing, Object textDecoration, Object textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, Object onTextLayout, Object style, Composer composer, int changed, int changed1, int mask) {
        show(text, modifier, color, fontSize, mask, composer);
    }

    /** The annotated string of the stand-in is an Android CharSequence (a Spanned keeps its styles). */
    public static void Text(CharSequence text, Modifier modifier, long color, long fontSize, Object fontStyle, Object fontWeight, Object fontFamily, long letterSpacing, Object textDecoration, Object textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, Object inlineContent, Object onTextLayout, Object style, Composer composer, int changed, int changed1, int mask) {
        show(text, modifier, color, fontSize, mask, composer);
    }

    /**
     * Only text, modifier, color and size are applied; weight, family, style, alignment, line
     * limits, wrapping and overflow are ignored here, though Compose honors them.
     */
    private static void show(CharSequence text, Modifier modifier, long color, long fontSize, int mask, Composer composer) {
        ComposeUiNode node = composer.startView(-1062389438, TextView::new);
        TextView view = (TextView) node.view;
        view.setText(text);
        node.setModifier((mask & 2) != 0 ? Modifier.Companion : modifier);
        if ((mask & 4) == 0) {
            view.setTextColor(ColorResources_androidKt.argb(color));
        }
        if ((mask & 8) == 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextUnitKt.value(fontSize));
        }
        composer.endView();
    }
}
