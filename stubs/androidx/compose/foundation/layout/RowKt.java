package androidx.compose.foundation.layout;

import android.widget.LinearLayout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** Compose stand-in: RowKt; rowMeasurePolicy (a horizontal LinearLayout). */
public final class RowKt {
    private RowKt() {}

    /**
     * Ignores composer and changed, and merges both alignments into one LinearLayout gravity.
     */
    public static MeasurePolicy rowMeasurePolicy(Arrangement.Horizontal horizontalArrangement, Alignment.Vertical verticalAlignment, Composer composer, int changed) {
        return new MeasurePolicy(LinearLayout.HORIZONTAL, horizontalArrangement.gravity() | verticalAlignment.gravity);
    }
}
