package storage;

import android.content.SharedPreferences;

import app.vending.VendingOrderHelper;

/**
 * The last order per store: CachedOrder JSON keyed by store id. These are the vending preferences,
 * where VendingOrderHelper keeps the refrigerator opened for the store (OrderTimestamp).
 */
public final class LastOrderStorage {

    private LastOrderStorage() {
    }

    public static SharedPreferences getPreferences() {
        return VendingOrderHelper.getVendingPrefs();
    }

    /** Forgets the last order of every store. */
    public static void clear() {
        VendingOrderHelper.clearVendingPrefs();
    }
}
