package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirotra.customer.core.common.application.Application;

/**
 * The last order per store: CachedOrder JSON keyed by store id, in its own preferences file.
 */
public final class LastOrderStorage {
    private static final String NAME = "last_order";

    private LastOrderStorage() {
    }

    public static SharedPreferences getPreferences() {
        return Application.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Forgets the last order of every store. */
    public static void clear() {
        getPreferences().edit().clear().apply();
    }
}
