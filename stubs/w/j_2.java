package w;

import androidx.compose.ui.Modifier;

/** Compose stand-in: ColumnScope; {@code c} is weight$default. */
public interface j_2 {
    static Modifier c(j_2 scope, Modifier modifier, float weight, boolean fill, int mask, Object marker) {
        return modifier.then("weight", weight);
    }
}
