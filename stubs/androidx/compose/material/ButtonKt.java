package androidx.compose.material;

import android.widget.Button;

import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.ColorResources_androidKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/** Compose stand-in: ButtonKt; Button, shown as a Button with its click and its content's text. */
public final class ButtonKt {
    private ButtonKt() {}

    /**
     * Elevation, shape, border and contentPadding are ignored, unlike Compose.
     */
    public static void Button(Function0 onClick, Modifier modifier, boolean enabled, Object interactionSource, Object elevation, Object shape, Object border, ButtonColors colors, Object contentPadding, Function3 content, Composer composer, int changed, int mask) {
        ComposeUiNode node = composer.startView(-2116133464, Button::new);
        Button button = (Button) node.view;
        node.setModifier((mask & 2) != 0 ? Modifier.Companion : modifier);
        button.setEnabled((mask & 4) != 0 || enabled);
        button.setOnClickListener(view -> onClick.invoke());
        // Disabled colors are never used here, unlike Compose.
        if ((mask & 128) == 0) {
            button.setBackgroundColor(ColorResources_androidKt.argb(colors.background));
            button.setTextColor(ColorResources_androidKt.argb(colors.content));
        }
        content.invoke(RowScopeInstance.INSTANCE, composer, 0);
        composer.endView();
    }
}
