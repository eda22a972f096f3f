package w;

/** Compose stand-in: ColumnScopeInstance. */
public final class k_2 implements j_2 {
    public static final k_2 a = new k_2();

    private k_2() {}
}
