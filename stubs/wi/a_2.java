package wi;

/**
 * Library adapter: rx.functions.Action0 under the short name the code uses.
 */
public interface a_2 extends rx.functions.Action0 {}
