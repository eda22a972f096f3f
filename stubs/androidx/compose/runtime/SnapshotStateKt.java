package androidx.compose.runtime;

/** Compose stand-in: SnapshotStateKt; mutableStateOf is mutableStateOf$default (structural equality). */
public final class SnapshotStateKt {
    private SnapshotStateKt() {}

    public static MutableState mutableStateOf(Object value, Object policy, int mask, Object marker) {
        return new MutableState(value);
    }
}
