/*
 * Declares a two-argument Object callback, invoke, extending kotlin.Function.
 */
package gh;

public interface p_2 extends kotlin.Function {
    Object invoke(Object p0, Object p1);
}
