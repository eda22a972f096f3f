package q1;

import androidx.compose.runtime.Composer;
import androidx.core.content.ContextCompat;

/** Compose stand-in: PainterResources_androidKt; {@code d} is painterResource (the drawable resource). */
public final class e_2 {
    private e_2() {}

    public static b1.b_2 d(int id, Composer composer, int changed) {
        return new b1.b_2(ContextCompat.getDrawable(composer.context(), id));
    }
}
