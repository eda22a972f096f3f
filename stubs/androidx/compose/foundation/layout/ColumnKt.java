package androidx.compose.foundation.layout;

import android.widget.LinearLayout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** Compose stand-in: ColumnKt; columnMeasurePolicy (a vertical LinearLayout). */
public final class ColumnKt {
    private ColumnKt() {}

    /**
     * Ignores composer and changed, and merges both alignments into one LinearLayout gravity.
     */
    public static MeasurePolicy columnMeasurePolicy(Arrangement.Vertical verticalArrangement, Alignment.Horizontal horizontalAlignment, Composer composer, int changed) {
        return new MeasurePolicy(LinearLayout.VERTICAL, verticalArrangement.gravity() | horizontalAlignment.gravity);
    }
}
