/*
 * Declares a four-argument callback, method h, returning Object, extending kotlin.Function.
 */
package gh;

public interface r_2 extends kotlin.Function {
    Object h(Object p0, Object p1, Object p2, Object p3);
}
