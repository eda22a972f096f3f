package com.mirotra.customer.core.regions;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.services.TenantConfigImpl;
import com.mirotra.customer.core.common.network.ApiCallExecutor;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.store.network.dtos.StoreDto;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The regions the tenant serves: each answer is the tenant (StoreDto) with its regions, the one
 * the user chose and the one the server suggests. Answers arrive on the main thread.
 */
public class RegionsRepository {

    public Single<StoreDto> loadRegions() {
        return ApiCallExecutor.execute(() -> ApiClient.getService(RegionsApi.class).getRegions(AuthSession.getAccessToken()))
                .map(response -> response.tenant).observeOn(AndroidSchedulers.mainThread());
    }

    /** Chooses the region for the user (or the guest's session); the answer is the app's tenant from then on. */
    public Single<StoreDto> selectRegion(String regionId) {
        return ApiCallExecutor.execute(() -> ApiClient.getService(RegionsApi.class).selectRegion(regionId, AuthSession.getAccessToken()))
                .map(response -> response.tenant)
                .doOnSuccess(((TenantConfigImpl) Application.getAppComponent().getTenantConfig())::setCachedTenant)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
