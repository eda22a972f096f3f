package com.mirotra.customer.core.payment.storages;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.mirotra.customer.core.common.helpers.Preferences;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.payment.models.PaymentInstrument;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The saved payment instruments on this device, one list per key (a store's processor hash),
 * kept as JSON in the app's preferences so every storage object sees the same lists.
 */
public class PaymentStorage {

    private static final String PREFIX = "payment_instruments_";

    public List<PaymentInstrument> getAll(String hash) {
        List<PaymentInstrument> list = JsonUtils.fromJson(prefs().getString(PREFIX + hash, "[]"),
                new TypeToken<List<PaymentInstrument>>() { }.getType());
        return list != null ? list : new ArrayList<>();
    }

    /** The instrument with this id under any key, or null. */
    public PaymentInstrument get(String id) {
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            if (entry.getKey().startsWith(PREFIX)) {
                PaymentInstrument found = find(entry.getKey().substring(PREFIX.length()), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public PaymentInstrument find(String hash, String id) {
        for (PaymentInstrument instrument : getAll(hash)) {
            if (instrument.getId().equals(id)) {
                return instrument;
            }
        }
        return null;
    }

    /** Adds the instrument, or replaces the one with its id. */
    public void save(PaymentInstrument instrument, String hash) {
        if (instrument == null) {
            return;
        }
        List<PaymentInstrument> list = getAll(hash);
        remove(list, instrument.getId());
        list.add(instrument);
        saveAll(list, hash);
    }

    public void saveAll(List<PaymentInstrument> instruments, String hash) {
        prefs().edit().putString(PREFIX + hash, JsonUtils.toJson(instruments != null ? instruments : new ArrayList<>())).apply();
    }

    public void delete(String id, String hash) {
        List<PaymentInstrument> list = getAll(hash);
        remove(list, id);
        saveAll(list, hash);
    }

    /** Makes the instrument just paid with the default one of its list. */
    public void makeDefault(String id, String hash) {
        List<PaymentInstrument> list = getAll(hash);
        for (PaymentInstrument instrument : list) {
            instrument.isDefault = instrument.getId().equals(id);
        }
        saveAll(list, hash);
    }

    private static void remove(List<PaymentInstrument> list, String id) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId().equals(id)) {
                list.remove(i);
            }
        }
    }

    private static SharedPreferences prefs() {
        return Preferences.getDefault();
    }
}
