package r;

import android.widget.FrameLayout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function3;

/**
 * Compose stand-in: AnimatedVisibilityKt; {@code e} is AnimatedVisibility: while visible its
 * content shows in a FrameLayout, otherwise nothing (no animation).
 */
public final class c_2 {
    private static final d_2 SCOPE = new d_2();

    private c_2() {}

    public static void e(boolean visible, Modifier modifier, androidx.compose.animation.a_2 enter, androidx.compose.animation.a_2 exit, String label, Function3 content, Composer composer, int changed, int mask) {
        composer.startReplaceableGroup(1031376617);
        if (visible) {
            ComposeUiNode node = composer.startView(-1073349233, FrameLayout::new);
            node.setModifier((mask & 2) != 0 ? Modifier.Companion : modifier);
            content.invoke(SCOPE, composer, 0);
            composer.endView();
        }
        composer.endReplaceableGroup();
    }
}
