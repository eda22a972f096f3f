package g0;

/** Compose stand-in: SnapshotStateKt; {@code g} is mutableStateOf$default (structural equality). */
public final class d3_2 {
    private d3_2() {}

    public static i1_2 g(Object value, Object policy, int mask, Object marker) {
        return new i1_2(value);
    }
}
