package c0;

/** Compose stand-in: ButtonColors (background and content color). */
public final class i_2 {
    final long background;
    final long content;

    i_2(long background, long content) {
        this.background = background;
        this.content = content;
    }
}
