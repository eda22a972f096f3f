package androidx.core.content;

import android.content.Context;

/**
 * Library adapter: androidx.core.content.ContextCompat under the short name the code uses.
 */
public class a_2 extends ContextCompat {

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }
}
