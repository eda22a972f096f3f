package androidx.compose.runtime;

/** Compose stand-in: the Applier (nodes are applied to Android views by the composer itself). */
public final class Applier {
    Applier() {}
}
