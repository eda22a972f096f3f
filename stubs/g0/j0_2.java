package g0;

import kotlin.jvm.functions.Function0;

/** Compose stand-in: EffectsKt; {@code d} is SideEffect: the effect runs after the composition is applied. */
public final class j0_2 {
    private j0_2() {}

    public static void d(Function0 effect, k_2 composer, int changed) {
        composer.sideEffect(effect);
    }
}
