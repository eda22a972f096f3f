package e0;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import androidx.compose.material.icons.Icons;
import androidx.compose.ui.graphics.painter.Painter;

/** Compose stand-in: a filled material icon (which one the code names is not known): a plain round placeholder. */
public final class a_2 {
    private a_2() {}

    public static Painter a(Icons icons) {
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        shape.getPaint().setColor(Color.DKGRAY);
        shape.setIntrinsicWidth(48);
        shape.setIntrinsicHeight(48);
        return new Painter(shape);
    }
}
