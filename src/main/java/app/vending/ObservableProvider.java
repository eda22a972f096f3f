package app.vending;

import si.e_2;

/**
 * Has one abstract method, so a lambda or method reference can implement it.
 */
public interface ObservableProvider {
    public e_2 getObservable();
}
