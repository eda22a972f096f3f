package q1;

import androidx.compose.runtime.Composer;

/** Compose stand-in: StringResources_androidKt; {@code a} is stringResource. */
public final class g_2 {
    private g_2() {}

    public static String a(int id, Composer composer, int changed) {
        return composer.context().getString(id);
    }
}
