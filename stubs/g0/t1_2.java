package g0;

/** Compose stand-in: PrimitiveSnapshotStateKt; {@code a} is mutableFloatStateOf. */
public final class t1_2 {
    private t1_2() {}

    public static f1_2 a(float value) {
        return new f1_2(value);
    }
}
