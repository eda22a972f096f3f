package ui;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Library adapter: rx.android.schedulers.AndroidSchedulers under the short name the code uses.
 */
public final class a_2 {
    private a_2() {}

    public static Scheduler c() {
        return AndroidSchedulers.mainThread();
    }
}
