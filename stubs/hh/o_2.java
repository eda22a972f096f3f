package hh;

import kotlin.jvm.internal.Intrinsics;

/**
 * Library adapter: kotlin.jvm.internal.Intrinsics under the short name the code uses.
 */
public final class o_2 {
    private o_2() {}

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void c(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void e(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void f(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
