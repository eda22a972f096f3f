package androidx.compose.runtime;

/** Compose stand-in: RecomposeScopeImplKt's updateChangedFlags; the flags are kept as they are. */
public final class RecomposeScopeImplKt {
    private RecomposeScopeImplKt() {}

    public static int updateChangedFlags(int flags) {
        return flags;
    }
}
