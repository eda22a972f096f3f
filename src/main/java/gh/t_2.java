/*
 * Declares a six-argument callback, method k, returning Object, extending kotlin.Function.
 */
package gh;

public interface t_2 extends kotlin.Function {
    Object k(Object p0, Object p1, Object p2, Object p3, Object p4, Object p5);
}
