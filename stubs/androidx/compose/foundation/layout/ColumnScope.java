package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;

/** Compose stand-in: ColumnScope; weight is weight$default. */
public interface ColumnScope {
    /**
     * fill is ignored, unlike Compose.
     */
    static Modifier weight(ColumnScope scope, Modifier modifier, float weight, boolean fill, int mask, Object marker) {
        return modifier.then("weight", weight);
    }
}
