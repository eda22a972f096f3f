package r;

/** Compose stand-in: AnimatedVisibilityScope (the receiver of AnimatedVisibility's content). */
public final class d_2 {
    d_2() {}
}
