package w;

import android.widget.LinearLayout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** Compose stand-in: RowKt; {@code a} is rowMeasurePolicy (a horizontal LinearLayout). */
public final class e0_2 {
    private e0_2() {}

    public static MeasurePolicy a(a_2.Horizontal horizontalArrangement, Alignment.Vertical verticalAlignment, Composer composer, int changed) {
        return new MeasurePolicy(LinearLayout.HORIZONTAL, horizontalArrangement.gravity() | verticalAlignment.gravity);
    }
}
