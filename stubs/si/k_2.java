package si;

/**
 * Library adapter: the emitter that si.e_2.h hands its callback (rx.Emitter): {@code e} is onNext,
 * {@code b} is onCompleted.
 */
public interface k_2<T> {
    void e(T value);

    void b();

    void onError(Throwable error);
}
