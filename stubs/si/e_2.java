package si;

import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Library adapter: rx.Observable (RxJava 1) under the short name the code uses. Each member hands
 * on to the Observable operator named beside it.
 */
public class e_2<T> extends Observable<T> {

    protected e_2(Observable<T> source) {
        super(source::unsafeSubscribe);
    }

    static <T> e_2<T> of(Observable<T> observable) {
        return observable instanceof e_2 ? (e_2<T>) observable : new e_2<>(observable);
    }

    /** create: the callback gets a k_2 that emits into the new Observable */
    public static <T> e_2<T> h(Action1<k_2<T>> body) {
        return of(Observable.create((Emitter<T> emitter) -> body.call(new k_2<T>() {
            @Override
            public void e(T value) {
                emitter.onNext(value);
            }

            @Override
            public void b() {
                emitter.onCompleted();
            }

            @Override
            public void onError(Throwable error) {
                emitter.onError(error);
            }
        }), Emitter.BackpressureMode.BUFFER));
    }

    /** just */
    public static <T> e_2<T> A(T value) {
        return of(Observable.just(value));
    }

    /** delay */
    public e_2<T> k(long delay, TimeUnit unit) {
        return of(delay(delay, unit));
    }

    /** take */
    public e_2<T> X(int count) {
        return of(take(count));
    }

    /** repeatWhen: the handler gets the completions as an e_2 */
    public e_2<T> N(Func1<? super e_2<? extends Void>, ? extends Observable<?>> handler) {
        return of(repeatWhen(completions -> handler.call(of(completions))));
    }

    /** map */
    public <R> e_2<R> D(Func1<? super T, ? extends R> mapper) {
        return of(map(mapper));
    }

    /** flatMap */
    public <R> e_2<R> u(Func1<? super T, ? extends Observable<? extends R>> mapper) {
        return of(flatMap(mapper));
    }

    /** doOnNext */
    public e_2<T> o(Action1<? super T> action) {
        return of(doOnNext(action));
    }

    /** subscribeOn */
    public e_2<T> V(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    /** observeOn */
    public e_2<T> H(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** toSingle */
    public i_2<T> c0() {
        return i_2.of(toSingle());
    }

    /** subscribe(onNext, onError) */
    public l_2 U(Action1<? super T> onNext, Action1<Throwable> onError) {
        return l_2.of(subscribe(onNext, onError));
    }

    /** subscribe() */
    public l_2 Q() {
        return l_2.of(subscribe());
    }
}
