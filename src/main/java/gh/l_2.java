package gh;

/**
 * A one-argument callback whose argument and result are both untyped Object.
 */
public interface l_2 extends ug.c_2 {
    Object invoke(Object p0);
}
