package androidx.compose.animation;

/** Compose stand-in: EnterExitTransitionKt (fadeIn {@code m}, fadeOut {@code o}, slide-in {@code v}); nothing is animated. */
public final class a_2 {
    private static final a_2 TRANSITION = new a_2();

    private a_2() {}

    public static a_2 m(Object animationSpec, float initialAlpha, int mask, Object marker) {
        return TRANSITION;
    }

    public static a_2 o(Object animationSpec, float targetAlpha, int mask, Object marker) {
        return TRANSITION;
    }

    public static a_2 v(Object animationSpec, Object initialOffset, int mask, Object marker) {
        return TRANSITION;
    }
}
