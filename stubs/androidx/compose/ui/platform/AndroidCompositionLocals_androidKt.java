package androidx.compose.ui.platform;

import android.content.Context;

/** Compose stand-in: AndroidCompositionLocals_androidKt; getLocalConfiguration gives LocalConfiguration. */
public final class AndroidCompositionLocals_androidKt {
    private static final AndroidCompositionLocals_androidKt CONFIGURATION = new AndroidCompositionLocals_androidKt();

    private AndroidCompositionLocals_androidKt() {}

    public static AndroidCompositionLocals_androidKt getLocalConfiguration() {
        return CONFIGURATION;
    }

    /** The value of this local in the given context. */
    public Object value(Context context) {
        return context.getResources().getConfiguration();
    }
}
