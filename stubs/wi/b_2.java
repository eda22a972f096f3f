package wi;

/**
 * Library adapter: rx.functions.Action1 under the short name the code uses; {@code a} is call.
 */
public interface b_2<T> extends rx.functions.Action1<T> {
    void a(T value);

    @Override
    default void call(T value) {
        a(value);
    }
}
