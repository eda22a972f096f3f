package ug;

/**
 * Library adapter: kotlin.Unit under the short name the code uses; {@code a} is Unit.INSTANCE.
 */
public final class s_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private s_2() {}
}
