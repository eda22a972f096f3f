/*
 * Declares a one-argument Object callback, invoke, extending kotlin.Function.
 */
package gh;

public interface l_2 extends kotlin.Function {
    Object invoke(Object p0);
}
