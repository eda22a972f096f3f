package c0;

import android.widget.Button;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/** Compose stand-in: ButtonKt; {@code a} is Button, shown as a Button with its click and its content's text. */
public final class l_2 {
    private l_2() {}

    public static void a(Function0 onClick, s0.g_2 modifier, boolean enabled, Object interactionSource, Object elevation, Object shape, Object border, i_2 colors, Object contentPadding, Function3 content, Composer composer, int changed, int mask) {
        n1.g_2 node = composer.startView(-2116133464, Button::new);
        Button button = (Button) node.view;
        node.setModifier((mask & 2) != 0 ? s0.g_2.a_5 : modifier);
        button.setEnabled((mask & 4) != 0 || enabled);
        button.setOnClickListener(view -> onClick.invoke());
        if ((mask & 128) == 0) {
            button.setBackgroundColor(q1.b_2.argb(colors.background));
            button.setTextColor(q1.b_2.argb(colors.content));
        }
        content.invoke(w.g0_2.a, composer, 0);
        composer.endView();
    }
}
