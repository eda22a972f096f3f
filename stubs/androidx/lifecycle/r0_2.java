package androidx.lifecycle;

import androidx.arch.core.util.Function;

/**
 * Library adapter: androidx.lifecycle.Transformations under the short name the code uses.
 */
public final class r0_2 {
    private r0_2() {}

    /** switchMap */
    public static <X, Y> v_2<Y> c(LiveData<X> source, Function<X, LiveData<Y>> switchMapFunction) {
        return v_2.of(Transformations.switchMap(source, switchMapFunction));
    }
}
