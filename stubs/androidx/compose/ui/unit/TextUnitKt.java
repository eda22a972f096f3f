package androidx.compose.ui.unit;

/** Compose stand-in: TextUnitKt; getSp is Int.sp (a TextUnit packs its type and float value in a long). */
public final class TextUnitKt {
    private static final long SP = 0x1_0000_0000L;

    private TextUnitKt() {}

    public static long getSp(int value) {
        return SP | (Float.floatToRawIntBits(value) & 0xFFFF_FFFFL);
    }

    /** The float value of a TextUnit. */
    public static float value(long textUnit) {
        return Float.intBitsToFloat((int) textUnit);
    }
}
