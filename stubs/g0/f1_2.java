package g0;

/** Compose stand-in: MutableFloatState: {@code b} getFloatValue, {@code g} setFloatValue. */
public final class f1_2 extends i1_2 {
    f1_2(float value) {
        super(value);
    }

    public float b() {
        return (Float) getValue();
    }

    public void g(float value) {
        setValue(value);
    }
}
