package androidx.compose.foundation.shape;

/** Compose stand-in: RoundedCornerShapeKt; RoundedCornerShape makes a rounded corner shape, kept as its corner radius in dp. */
public final class RoundedCornerShapeKt {
    public final float radius;

    private RoundedCornerShapeKt(float radius) {
        this.radius = radius;
    }

    public static RoundedCornerShapeKt RoundedCornerShape(float radius) {
        return new RoundedCornerShapeKt(radius);
    }
}
