package g0;

/** Compose stand-in: ComposablesKt: {@code a} currentCompositeKeyHash, {@code c} invalidApplier. */
public final class i_2 {
    private i_2() {}

    public static int a(k_2 composer, int changed) {
        return composer.compositeKeyHash();
    }

    public static void c() {
        throw new IllegalStateException("Invalid applier");
    }
}
