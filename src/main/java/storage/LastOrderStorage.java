package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.models.CachedOrder;
import com.mirotra.customer.core.common.network.misc.JsonUtils;

import java.util.Date;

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

    /** Keeps the vdId as the store's last order, saved now. */
    public static void save(String storeId, String vdId) {
        getPreferences().edit().putString(storeId, JsonUtils.getGson().toJson(new CachedOrder(vdId, new Date()))).apply();
    }

    /** Forgets the last order of every store. */
    public static void clear() {
        getPreferences().edit().clear().apply();
    }
}
