package androidx.compose.runtime;

/** Compose stand-in: SkippableUpdater: constructor is constructor-impl, box is box-impl. */
public final class SkippableUpdater {
    public final Composer composer;

    private SkippableUpdater(Composer composer) {
        this.composer = composer;
    }

    public static Composer constructor(Composer composer) {
        return composer;
    }

    public static SkippableUpdater box(Composer composer) {
        return new SkippableUpdater(composer);
    }
}
