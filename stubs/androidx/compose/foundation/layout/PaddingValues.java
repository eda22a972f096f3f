package androidx.compose.foundation.layout;

/** Compose stand-in: PaddingValues (what a Scaffold hands its content; no bars, so none). */
public final class PaddingValues {
    public PaddingValues() {}
}
