package com.mirotra.customer.core.store;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.store.network.dtos.StoreDto;

import si.i_2;

/**
 * The session's current store: the tenant the app runs for.
 */
public class SessionRepository {

    @SuppressWarnings("unchecked")
    public i_2<StoreDto> getCurrentStore() {
        return (i_2<StoreDto>) Application.getAppComponent().getTenantConfig().observeTenant();
    }
}
