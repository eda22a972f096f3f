package androidx.compose.animation;

import android.widget.FrameLayout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function3;

/**
 * Compose stand-in: AnimatedVisibilityKt; AnimatedVisibility: while visible its
 * content shows in a FrameLayout, otherwise nothing (no animation).
 */
public final class AnimatedVisibilityKt {
    private static final AnimatedVisibilityScope SCOPE = new AnimatedVisibilityScope();

    private AnimatedVisibilityKt() {}

    /**
     * Enter, exit and label are ignored; content leaves at once, where Compose plays the exit
     * animation first.
     */
    public static void AnimatedVisibility(boolean visible, Modifier modifier, EnterExitTransitionKt enter, EnterExitTransitionKt exit, String label, Function3 content, Composer composer, int changed, int mask) {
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
