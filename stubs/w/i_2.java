package w;

import android.widget.LinearLayout;

import androidx.compose.runtime.Composer;

import l1.y_2;

/** Compose stand-in: ColumnKt; {@code a} is columnMeasurePolicy (a vertical LinearLayout). */
public final class i_2 {
    private i_2() {}

    public static y_2 a(a_2.k_2 verticalArrangement, s0.b_2.b_3 horizontalAlignment, Composer composer, int changed) {
        return new y_2(LinearLayout.VERTICAL, verticalArrangement.gravity() | horizontalAlignment.gravity);
    }
}
