package qh;

import kotlin.text.StringsKt;

/**
 * Library adapter: kotlin.text.StringsKt under the short name the code uses.
 */
public final class g_2 {
    private g_2() {}

    /** startsWith$default: bit 2 of mask means ignoreCase takes its default, false */
    public static boolean z(String text, String prefix, boolean ignoreCase, int mask, Object unused) {
        return StringsKt.startsWith(text, prefix, (mask & 2) == 0 && ignoreCase);
    }
}
