package g0;

/** Compose stand-in: updateChangedFlags; the flags are kept as they are. */
public final class c2_2 {
    private c2_2() {}

    public static int a(int flags) {
        return flags;
    }
}
