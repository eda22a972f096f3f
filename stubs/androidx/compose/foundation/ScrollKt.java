package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/** Compose stand-in: ScrollKt (rememberScrollState; verticalScroll is verticalScroll$default: the node scrolls in a ScrollView). */
public final class ScrollKt {
    private ScrollKt() {}

    /**
     * The initial position is ignored here; Compose starts the state scrolled to it.
     */
    public static ScrollState rememberScrollState(int initial, Composer composer, int changed, int mask) {
        composer.startReplaceableGroup(1207165284);
        Object remembered = composer.rememberedValue();
        if (remembered == Composer.Companion.getEmpty()) {
            remembered = new ScrollState();
            composer.updateRememberedValue(remembered);
        }
        composer.endReplaceableGroup();
        return (ScrollState) remembered;
    }

    public static Modifier verticalScroll(Modifier modifier, ScrollState state, boolean enabled, Object flingBehavior, boolean reverseScrolling, int mask, Object marker) {
        return modifier.then("verticalScroll", state);
    }
}
