/*
 * Declares a three-argument callback, method e, returning Object, extending kotlin.Function.
 */
package gh;

public interface q_2 extends kotlin.Function {
    Object e(Object p0, Object p1, Object p2);
}
