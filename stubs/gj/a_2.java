package gj;

import rx.subjects.PublishSubject;

import si.k_2;
import si.l_2;

/**
 * Library adapter: rx.subjects.PublishSubject under the short name the code uses (StoreFragment
 * subscribes its emitter before each load, so nothing needs replaying; gj.b_2 is the
 * BehaviorSubject).
 */
public class a_2<T> extends si.e_2<T> {
    private final PublishSubject<T> subject;

    private a_2(PublishSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    /** create */
    public static <T> a_2<T> g0() {
        return new a_2<>(PublishSubject.create());
    }

    /** onNext */
    public void e(T value) {
        subject.onNext(value);
    }

    public void onError(Throwable error) {
        subject.onError(error);
    }

    /** hasThrowable */
    public boolean k0() {
        return subject.hasThrowable();
    }

    /** subscribe, handing each event on to the emitter */
    public l_2 R(k_2<T> emitter) {
        return l_2.of(subject.subscribe(emitter::e, emitter::onError, emitter::b));
    }
}
