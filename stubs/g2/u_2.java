package g2;

/** Compose stand-in: TextUnitKt; {@code d} is Int.sp (a TextUnit packs its type and float value in a long). */
public final class u_2 {
    private static final long SP = 0x1_0000_0000L;

    private u_2() {}

    public static long d(int value) {
        return SP | (Float.floatToRawIntBits(value) & 0xFFFF_FFFFL);
    }

    /** The float value of a TextUnit. */
    public static float value(long textUnit) {
        return Float.intBitsToFloat((int) textUnit);
    }
}
