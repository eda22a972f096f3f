package hh;

/**
 * Library adapter: kotlin.jvm.internal.Lambda under the short name the code uses.
 */
public abstract class p_2 extends kotlin.jvm.internal.Lambda {
    public p_2(int arity) {
        super(arity);
    }
}
