package t;

import g0.k_2;

/** Compose stand-in: ScrollKt ({@code a} rememberScrollState, {@code d} verticalScroll$default: the node scrolls in a ScrollView). */
public final class e0_2 {
    private e0_2() {}

    public static f0_2 a(int initial, k_2 composer, int changed, int mask) {
        composer.f(1207165284);
        Object remembered = composer.g();
        if (remembered == k_2.a.a()) {
            remembered = new f0_2();
            composer.G(remembered);
        }
        composer.N();
        return (f0_2) remembered;
    }

    public static s0.g_2 d(s0.g_2 modifier, f0_2 state, boolean enabled, Object flingBehavior, boolean reverseScrolling, int mask, Object marker) {
        return modifier.then("verticalScroll", state);
    }
}
