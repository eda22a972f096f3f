package w;

import android.widget.LinearLayout;

import androidx.compose.runtime.Composer;

import l1.y_2;

/** Compose stand-in: RowKt; {@code a} is rowMeasurePolicy (a horizontal LinearLayout). */
public final class e0_2 {
    private e0_2() {}

    public static y_2 a(a_2.Horizontal horizontalArrangement, s0.b_2.c_2 verticalAlignment, Composer composer, int changed) {
        return new y_2(LinearLayout.HORIZONTAL, horizontalArrangement.gravity() | verticalAlignment.gravity);
    }
}
