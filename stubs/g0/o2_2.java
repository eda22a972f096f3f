package g0;

/** Compose stand-in: SkippableUpdater: {@code b} constructor-impl, {@code a} box-impl. */
public final class o2_2 {
    public final k_2 composer;

    private o2_2(k_2 composer) {
        this.composer = composer;
    }

    public static k_2 b(k_2 composer) {
        return composer;
    }

    public static o2_2 a(k_2 composer) {
        return new o2_2(composer);
    }
}
