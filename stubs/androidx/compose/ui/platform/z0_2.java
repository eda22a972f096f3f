package androidx.compose.ui.platform;

import android.content.Context;

/** Compose stand-in: AndroidCompositionLocals_androidKt; {@code f} is LocalConfiguration. */
public final class z0_2 {
    private static final z0_2 CONFIGURATION = new z0_2();

    private z0_2() {}

    public static z0_2 f() {
        return CONFIGURATION;
    }

    /** The value of this local in the given context. */
    public Object value(Context context) {
        return context.getResources().getConfiguration();
    }
}
