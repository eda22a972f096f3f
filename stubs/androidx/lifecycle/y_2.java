package androidx.lifecycle;

/**
 * Library adapter: androidx.lifecycle.MutableLiveData under the short name the code uses.
 */
public class y_2<T> extends v_2<T> {

    /** setValue */
    public void m(T value) {
        setValue(value);
    }
}
