package gh;

/**
 * A zero-argument callback returning Object; every gh interface extends kotlin.Function.
 */
public interface a_2 extends kotlin.Function {
    Object invoke();
}
