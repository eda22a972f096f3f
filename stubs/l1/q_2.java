package l1;

import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import kotlin.jvm.functions.Function3;

/** Compose stand-in: LayoutKt; {@code a} is modifierMaterializerOf (sets the modifier on the current node). */
public final class q_2 {
    private q_2() {}

    public static Function3 a(s0.g_2 modifier) {
        return (updater, composer, changed) -> {
            Updater.set(((SkippableUpdater) updater).composer, modifier, n1.g_2.SET_MODIFIER);
            return kotlin.Unit.INSTANCE;
        };
    }
}
