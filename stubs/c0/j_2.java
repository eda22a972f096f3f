package c0;

import g0.k_2;

/** Compose stand-in: ButtonDefaults ({@code a} the instance, {@code a(...)} buttonColors, {@code l} $stable). */
public final class j_2 {
    public static final j_2 a = new j_2();
    public static final int l = 0;

    private j_2() {}

    public i_2 a(long background, long content, long disabledBackground, long disabledContent, k_2 composer, int changed, int mask) {
        return new i_2(background, content);
    }
}
