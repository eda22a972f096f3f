package androidx.compose.ui.res;

import androidx.compose.runtime.Composer;

/** Compose stand-in: StringResources_androidKt; stringResource. */
public final class StringResources_androidKt {
    private StringResources_androidKt() {}

    public static String stringResource(int id, Composer composer, int changed) {
        return composer.context().getString(id);
    }
}
