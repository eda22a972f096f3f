/*
 * Declares one method that hands callers a raw rx Observable.
 */
package app.vending;

import rx.Observable;

public interface ObservableProvider {
    public Observable getObservable();
}
