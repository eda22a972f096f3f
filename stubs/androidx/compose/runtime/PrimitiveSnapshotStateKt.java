package androidx.compose.runtime;

/** Compose stand-in: PrimitiveSnapshotStateKt (mutableFloatStateOf). */
public final class PrimitiveSnapshotStateKt {
    private PrimitiveSnapshotStateKt() {}

    public static MutableFloatState mutableFloatStateOf(float value) {
        return new MutableFloatState(value);
    }
}
