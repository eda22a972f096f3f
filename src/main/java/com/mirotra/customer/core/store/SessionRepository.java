package com.mirotra.customer.core.store;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Preferences;
import com.mirotra.customer.core.store.network.dtos.StoreDto;

import rx.Single;

/**
 * The session's current store: the tenant the app runs for, and the store chosen last (its menu
 * opened), kept in the preferences.
 */
public class SessionRepository {
    private static final String SELECTED_STORE_ID = "selected_store_id";

    @SuppressWarnings("unchecked")
    public Single<StoreDto> getCurrentStore() {
        return (Single<StoreDto>) Application.getAppComponent().getTenantConfig().observeTenant();
    }

    /** The store chosen last, or "" before any. */
    public String getCurrentStoreId() {
        return Preferences.getDefault().getString(SELECTED_STORE_ID, "");
    }

    public boolean hasSelectedStore() {
        return !getCurrentStoreId().isEmpty();
    }

    public void selectStore(String storeId) {
        Preferences.getDefault().edit().putString(SELECTED_STORE_ID, storeId).apply();
    }
}
