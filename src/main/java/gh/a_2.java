package gh;

/**
 * A zero-argument callback returning Object; every gh interface extends ug.c_2.
 */
public interface a_2 extends ug.c_2 {
    Object invoke();
}
