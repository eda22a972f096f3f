package androidx.compose.ui.unit;

/** Compose stand-in: Dp; constructor is the constructor-impl (a Dp is its float value). */
public final class Dp {
    private Dp() {}

    public static float constructor(float value) {
        return value;
    }
}
