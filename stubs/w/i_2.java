package w;

import android.widget.LinearLayout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** Compose stand-in: ColumnKt; {@code a} is columnMeasurePolicy (a vertical LinearLayout). */
public final class i_2 {
    private i_2() {}

    public static MeasurePolicy a(a_2.k_2 verticalArrangement, Alignment.Horizontal horizontalAlignment, Composer composer, int changed) {
        return new MeasurePolicy(LinearLayout.VERTICAL, verticalArrangement.gravity() | horizontalAlignment.gravity);
    }
}
