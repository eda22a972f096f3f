package g0;

/** Compose stand-in: the Applier (nodes are applied to Android views by the composer itself). */
public final class e_2 {
    e_2() {}
}
