package w;

/** Compose stand-in: PaddingValues (what a Scaffold hands its content; no bars, so none). */
public final class x_2 {
    public x_2() {}
}
