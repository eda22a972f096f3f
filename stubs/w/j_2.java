package w;

/** Compose stand-in: ColumnScope; {@code c} is weight$default. */
public interface j_2 {
    static s0.g_2 c(j_2 scope, s0.g_2 modifier, float weight, boolean fill, int mask, Object marker) {
        return modifier.then("weight", weight);
    }
}
