package si;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Single;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Library adapter: rx.Single (RxJava 1) under the short name the code uses. Each member hands on
 * to the Single operator named beside it.
 */
public class i_2<T> extends Single<T> {

    i_2(Single<T> source) {
        super((OnSubscribe<T>) source::subscribe);
    }

    static <T> i_2<T> of(Single<T> single) {
        return single instanceof i_2 ? (i_2<T>) single : new i_2<>(single);
    }

    /** just */
    public static <T> i_2<T> n(T value) {
        return of(Single.just(value));
    }

    /** error */
    public static <T> i_2<T> k(Throwable error) {
        return of(Single.error(error));
    }

    /** fromCallable */
    public static <T> i_2<T> m(Callable<? extends T> callable) {
        return of(Single.fromCallable(callable));
    }

    /** zip */
    public static <T1, T2, R> i_2<R> C(Single<? extends T1> first, Single<? extends T2> second,
            Func2<? super T1, ? super T2, ? extends R> zipper) {
        return of(Single.zip(first, second, zipper));
    }

    /** map */
    public <R> i_2<R> o(Func1<? super T, ? extends R> mapper) {
        return of(map(mapper));
    }

    /** flatMap */
    public <R> i_2<R> l(Func1<? super T, ? extends Single<? extends R>> mapper) {
        return of(flatMap(mapper));
    }

    /** onErrorResumeNext */
    public i_2<T> r(Func1<Throwable, ? extends Single<? extends T>> resume) {
        return of(onErrorResumeNext(resume));
    }

    /** onErrorReturn */
    public i_2<T> s(Func1<Throwable, ? extends T> resume) {
        return of(onErrorReturn(resume));
    }

    /** doOnSuccess */
    public i_2<T> i(Action1<? super T> action) {
        return of(doOnSuccess(action));
    }

    /** doOnError */
    public i_2<T> g(Action1<Throwable> action) {
        return of(doOnError(action));
    }

    /** doOnUnsubscribe */
    public i_2<T> j(Action0 action) {
        return of(doOnUnsubscribe(action));
    }

    /** doAfterTerminate */
    public i_2<T> f(Action0 action) {
        return of(doAfterTerminate(action));
    }

    /** timeout */
    public i_2<T> y(long timeout, TimeUnit unit, Scheduler scheduler) {
        return of(timeout(timeout, unit, scheduler));
    }

    /** subscribeOn */
    public i_2<T> x(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    /** observeOn */
    public i_2<T> q(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** subscribe(onSuccess, onError) */
    public l_2 w(Action1<? super T> onSuccess, Action1<Throwable> onError) {
        return l_2.of(subscribe(onSuccess, onError));
    }

    /** subscribe(onSuccess) */
    public l_2 v(Action1<? super T> onSuccess) {
        return l_2.of(subscribe(onSuccess));
    }
}
