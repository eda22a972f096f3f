package androidx.compose.animation;

/**
 * Compose stand-in: EnterExitTransitionKt (fadeIn, fadeOut and, as {@code v}, a slide-in with both
 * parameters left to their defaults: slideInHorizontally or slideInVertically, the code does not
 * show which); the class also stands for the transitions. Nothing is animated.
 */
public final class EnterExitTransitionKt {
    private static final EnterExitTransitionKt TRANSITION = new EnterExitTransitionKt();

    private EnterExitTransitionKt() {}

    public static EnterExitTransitionKt fadeIn(Object animationSpec, float initialAlpha, int mask, Object marker) {
        return TRANSITION;
    }

    public static EnterExitTransitionKt fadeOut(Object animationSpec, float targetAlpha, int mask, Object marker) {
        return TRANSITION;
    }

    public static EnterExitTransitionKt v(Object animationSpec, Object initialOffset, int mask, Object marker) {
        return TRANSITION;
    }
}
