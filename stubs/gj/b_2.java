package gj;

import rx.subjects.BehaviorSubject;

/**
 * Library adapter: rx.subjects.BehaviorSubject under the short name the code uses; as an si.e_2 it
 * offers the Observable operators too.
 */
public class b_2<T> extends si.e_2<T> {
    private final BehaviorSubject<T> subject;

    private b_2(BehaviorSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    /** create */
    public static <T> b_2<T> g0() {
        return new b_2<>(BehaviorSubject.create());
    }

    /** onNext */
    public void e(T value) {
        subject.onNext(value);
    }

    public void onError(Throwable error) {
        subject.onError(error);
    }
}
