package g0;

/** Compose stand-in: CompositionLocalMap (no locals are provided). */
public final class v_2 {
    v_2() {}
}
