package v0;

/** Compose stand-in: ClipKt; {@code a} is Modifier.clip (kept in the chain, not drawn). */
public final class a_2 {
    private a_2() {}

    public static s0.g_2 a(s0.g_2 modifier, y.g_2 shape) {
        return modifier.then("clip", shape);
    }
}
