package q1;

import g0.k_2;

/** Compose stand-in: StringResources_androidKt; {@code a} is stringResource. */
public final class g_2 {
    private g_2() {}

    public static String a(int id, k_2 composer, int changed) {
        return composer.context().getString(id);
    }
}
