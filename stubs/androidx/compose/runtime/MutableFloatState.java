/*
 * An interface in Compose; here a class over boxed MutableState.
 */
package androidx.compose.runtime;

/** Compose stand-in: MutableFloatState. */
public final class MutableFloatState extends MutableState {
    MutableFloatState(float value) {
        super(value);
    }

    public float getFloatValue() {
        return (Float) getValue();
    }

    public void setFloatValue(float value) {
        setValue(value);
    }
}
