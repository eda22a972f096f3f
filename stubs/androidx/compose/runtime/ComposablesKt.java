package androidx.compose.runtime;

/** Compose stand-in: ComposablesKt (currentCompositeKeyHash, invalidApplier). */
public final class ComposablesKt {
    private ComposablesKt() {}

    public static int getCurrentCompositeKeyHash(Composer composer, int changed) {
        return composer.compositeKeyHash();
    }

    public static void invalidApplier() {
        throw new IllegalStateException("Invalid applier");
    }
}
