package com.mirotra.customer.core.promo;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.promo.network.dto.PromoDto;

import java.util.ArrayList;
import java.util.List;

import rx.Single;

/**
 * The promo campaigns a store runs, as its record (Stores/Get) lists them.
 */
public class PromoManager {

    public Single<List<PromoDto>> loadPromos(String storeId) {
        return Application.getInstance().getStoreRepository().loadStore(storeId)
                .map(store -> store.promotionalCampaigns != null ? store.promotionalCampaigns : new ArrayList<>());
    }
}
