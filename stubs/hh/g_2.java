package hh;

/**
 * Library adapter: kotlin.jvm.internal.DefaultConstructorMarker under the short name the code uses
 * (it is only ever passed as null).
 */
public final class g_2 {
    private g_2() {}
}
