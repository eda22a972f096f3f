package com.mirotra.customer.core.store;

import com.mirotra.customer.core.browse.FilterSettings;
import com.mirotra.customer.core.store.entity.StoreFilter;

import rx.Observable;

/**
 * The store filter a search starts from: a fresh default filter on each load, so that the
 * conditions one search adds to it stay out of the others.
 */
public class FilterRepository {
    public Observable<StoreFilter> loadFilter() {
        return Observable.just(new FilterSettings());
    }
}
