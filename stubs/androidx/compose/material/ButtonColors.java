package androidx.compose.material;

/** Compose stand-in: ButtonColors (background and content color). */
public final class ButtonColors {
    final long background;
    final long content;

    ButtonColors(long background, long content) {
        this.background = background;
        this.content = content;
    }
}
