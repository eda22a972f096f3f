package androidx.compose.material;

import androidx.compose.runtime.Composer;

/** Compose stand-in: ButtonDefaults (buttonColors). */
public final class ButtonDefaults {
    public static final ButtonDefaults INSTANCE = new ButtonDefaults();
    public static final int $stable = 0;

    private ButtonDefaults() {}

    /**
     * Disabled colors are dropped, unlike Compose.
     */
    public ButtonColors buttonColors(long background, long content, long disabledBackground, long disabledContent, Composer composer, int changed, int mask) {
        return new ButtonColors(background, content);
    }
}
