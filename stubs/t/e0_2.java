package t;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/** Compose stand-in: ScrollKt ({@code a} rememberScrollState, {@code d} verticalScroll$default: the node scrolls in a ScrollView). */
public final class e0_2 {
    private e0_2() {}

    public static f0_2 a(int initial, Composer composer, int changed, int mask) {
        composer.startReplaceableGroup(1207165284);
        Object remembered = composer.rememberedValue();
        if (remembered == Composer.Companion.getEmpty()) {
            remembered = new f0_2();
            composer.updateRememberedValue(remembered);
        }
        composer.endReplaceableGroup();
        return (f0_2) remembered;
    }

    public static Modifier d(Modifier modifier, f0_2 state, boolean enabled, Object flingBehavior, boolean reverseScrolling, int mask, Object marker) {
        return modifier.then("verticalScroll", state);
    }
}
