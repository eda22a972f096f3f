package androidx.compose.ui.layout;

import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function3;

/** Compose stand-in: LayoutKt; modifierMaterializerOf sets the modifier on the current node. */
public final class LayoutKt {
    private LayoutKt() {}

    /**
     * Sets the modifier as it stands and ignores the composer, where Compose first materializes
     * composed elements.
     */
    public static Function3 modifierMaterializerOf(Modifier modifier) {
        return (updater, composer, changed) -> {
            Updater.set(((SkippableUpdater) updater).composer, modifier, ComposeUiNode.SET_MODIFIER);
            return kotlin.Unit.INSTANCE;
        };
    }
}
