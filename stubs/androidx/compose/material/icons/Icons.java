package androidx.compose.material.icons;

/** Compose stand-in: Icons (Icons.Filled). */
public final class Icons {
    public static final Icons Filled = new Icons();

    private Icons() {}
}
