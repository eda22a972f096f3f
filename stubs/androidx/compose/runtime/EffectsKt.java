package androidx.compose.runtime;

import kotlin.jvm.functions.Function0;

/** Compose stand-in: EffectsKt; SideEffect: the effect runs after the composition is applied. */
public final class EffectsKt {
    private EffectsKt() {}

    public static void SideEffect(Function0 effect, Composer composer, int changed) {
        composer.sideEffect(effect);
    }
}
