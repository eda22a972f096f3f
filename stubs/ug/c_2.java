package ug;

/**
 * Library adapter: kotlin.Function under the short name the code uses (the base of gh.*).
 */
public interface c_2<R> extends kotlin.Function<R> {}
