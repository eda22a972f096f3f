package androidx.compose.runtime;

/** Compose stand-in: CompositionLocalMap (no locals are provided). */
public final class CompositionLocalMap {
    CompositionLocalMap() {}
}
