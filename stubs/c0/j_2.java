package c0;

import androidx.compose.runtime.Composer;

/** Compose stand-in: ButtonDefaults ({@code a} the instance, {@code a(...)} buttonColors, {@code l} $stable). */
public final class j_2 {
    public static final j_2 a = new j_2();
    public static final int l = 0;

    private j_2() {}

    public i_2 a(long background, long content, long disabledBackground, long disabledContent, Composer composer, int changed, int mask) {
        return new i_2(background, content);
    }
}
