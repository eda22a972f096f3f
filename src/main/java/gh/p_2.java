package gh;

/**
 * A two-argument callback whose arguments and result are all untyped Object.
 */
public interface p_2 extends ug.c_2 {
    Object invoke(Object p0, Object p1);
}
