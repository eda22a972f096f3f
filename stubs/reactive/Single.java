package reactive;

import java.util.concurrent.Callable;

/**
 * Library adapter: RxJava 1's rx.Single under the short package name the code uses.
 */
public class Single<T> extends rx.Single<T> {

    protected Single(rx.Single<T> single) {
        super((OnSubscribe<T>) single::subscribe);
    }

    public static <T> Single<T> fromCallable(Callable<? extends T> callable) {
        return new Single<>(rx.Single.fromCallable(callable));
    }
}
