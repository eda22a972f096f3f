package q1;

import androidx.core.content.ContextCompat;

import g0.k_2;

/** Compose stand-in: PainterResources_androidKt; {@code d} is painterResource (the drawable resource). */
public final class e_2 {
    private e_2() {}

    public static b1.b_2 d(int id, k_2 composer, int changed) {
        return new b1.b_2(ContextCompat.getDrawable(composer.context(), id));
    }
}
