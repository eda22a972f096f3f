package g0;

/** Compose stand-in: ComposerKt's tracing (isTraceInProgress, traceEventStart/End); tracing is off. */
public final class n_2 {
    private n_2() {}

    public static boolean G() {
        return false;
    }

    public static void S(int key, int dirty1, int dirty2, String info) {}

    public static void R() {}
}
