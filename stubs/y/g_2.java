package y;

/** Compose stand-in: RoundedCornerShape; {@code c} makes one with the given corner radius in dp. */
public final class g_2 {
    public final float radius;

    private g_2(float radius) {
        this.radius = radius;
    }

    public static g_2 c(float radius) {
        return new g_2(radius);
    }
}
