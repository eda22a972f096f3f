package com.mirotra.customer.core.browse.injection.presenters;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.mirotra.customer.core.common.misc.GeoLocation;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.store.entity.StoreFilter;
import com.mirotra.customer.core.store.network.dtos.Store;

import java.util.ArrayList;
import java.util.List;

import browse.ListActions;
import responses.StoreResponse;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import storelist.StoreListResult;

/**
 * The store search of the browse screens: runs Stores/GetFiltered with the app's StoreFilter,
 * around the centre of the map region searched last, and hands each answer to every view.
 */
public class BrowseInjector {

    /** Stores asked for in one search. */
    public static final int PAGE_SIZE = 50;

    private static final String TAG = "BrowseInjector";

    private final StoreFilter filter;
    private final List<ListActions> views = new ArrayList<>();
    private VisibleRegion lastRegion;
    private Subscription pending;

    public BrowseInjector(StoreFilter filter) {
        this.filter = filter;
    }

    public StoreFilter getFilter() {
        return filter;
    }

    public void attach(ListActions view) {
        views.add(view);
    }

    public void detach(ListActions view) {
        views.remove(view);
    }

    /** The first region the map shows starts the first search. */
    public void onVisibleRegionChanged(VisibleRegion region) {
        boolean first = lastRegion == null;
        lastRegion = region;
        if (first) {
            search();
        }
    }

    public void searchInRegion(VisibleRegion region) {
        lastRegion = region;
        search();
    }

    /** Searches again with the current filter, around the region searched last, if any. */
    public void search() {
        if (lastRegion != null) {
            LatLng near = lastRegion.nearLeft;
            LatLng far = lastRegion.farRight;
            filter.setLocation(new GeoLocation((near.latitude + far.latitude) / 2, (near.longitude + far.longitude) / 2));
        }
        if (pending != null) {
            pending.unsubscribe();
        }
        for (ListActions view : views) {
            view.showLoading();
        }
        pending = Application.getAppComponent().getStoreService().getFilteredStoresCancelling(filter, 0, PAGE_SIZE, TAG)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> onResult((StoreResponse) response), error -> onError((Throwable) error));
    }

    private void onResult(StoreResponse response) {
        List<Store> stores = response.stores != null ? response.stores : new ArrayList<>();
        for (ListActions view : new ArrayList<>(views)) {
            view.onStoresResult(new StoreListResult(stores));
        }
    }

    private void onError(Throwable error) {
        for (ListActions view : new ArrayList<>(views)) {
            view.onError(error);
        }
    }
}
