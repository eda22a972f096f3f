package androidx.lifecycle;

/**
 * Library adapter: androidx.lifecycle.LiveData under the short name the code uses. It is a
 * MediatorLiveData, so a LiveData that the library makes (switchMap, LivePagedListBuilder) is
 * handed on through {@link #of}.
 */
public class v_2<T> extends MediatorLiveData<T> {

    public static <T> v_2<T> of(LiveData<T> source) {
        if (source instanceof v_2) {
            return (v_2<T>) source;
        }
        v_2<T> wrapper = new v_2<>();
        wrapper.addSource(source, wrapper::setValue);
        return wrapper;
    }

    /** getValue */
    public T e() {
        return getValue();
    }

    /** observe */
    public void i(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }
}
