package g2;

/** Compose stand-in: Dp; {@code j} is the constructor-impl (a Dp is its float value). */
public final class h_2 {
    private h_2() {}

    public static float j(float value) {
        return value;
    }
}
