/*
 * Pages promos that match a StoreFilter fixed at construction. loadInitial and loadRange both call
 * fetchPromos, which wraps the filter, start position, page size and a preload flag in a
 * PromoRequest and sends it with the access token. The success handlers pass the list to the
 * pager, clear retry and set initialState or rangeState to LOADED. The error handlers store a
 * retry that repeats the same load and map the failure to a LoadState. The Factory holds the
 * filter, so every source it creates queries with the same filter.
 */
package promo;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.base.dataSources.BaseDataSource;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.network.ApiCallExecutor;
import com.mirotra.customer.core.common.network.LoadState;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.promo.network.PromoApi;
import com.mirotra.customer.core.promo.network.dto.Promo;
import com.mirotra.customer.core.promo.network.dto.PromoRequest;
import com.mirotra.customer.core.store.entity.StoreFilter;

import promoresponses.PromosResponse;

import java.util.ArrayList;
import java.util.List;

public class PromoDataSource extends BaseDataSource<Promo> {

    private final PromoApi api;
    /**
     * The filter is final, so a query with a different filter needs a new source, made by a
     * Factory constructed with that filter.
     */
    private final StoreFilter filter;

    public PromoDataSource(PromoApi api, StoreFilter filter) {
        this.api = api;
        this.filter = filter;
    }

    /**
     * preloadScreen is the pager's placeholdersEnabled flag for initial loads, and always false
     * for range loads.
     */
    private void fetchPromos(int startPosition, int pageSize, boolean preloadScreen, ApiCallExecutor.Success<PromosResponse> onSuccess, ApiCallExecutor.Error onError) {
        PromoRequest promoRequest = new PromoRequest(filter, startPosition, pageSize, preloadScreen);
        ApiCallExecutor.execute(api.getFilteredPromos(promoRequest, AuthSession.getAccessToken()), onSuccess, onError);
    }

    private void onInitialLoaded(@NonNull LoadInitialCallback<Promo> callback, int startPosition, PromosResponse apiResponse) {
        retry = null;

        // A null promo list is treated as an empty page rather than passed on as null.
        List<Promo> promoList = apiResponse.result.promos != null ? apiResponse.result.promos : new ArrayList<>();

        // The onResult overload depends on nextKey. When it is absent, only the list and position
        // are reported. When it is present, it goes in as the third argument. For example, 10
        // promos at position 0 with nextKey 10 calls onResult(list, 0, 10).
        if (apiResponse.result.nextKey == null) {
            callback.onResult(promoList, startPosition);
        } else {
            callback.onResult(promoList, startPosition, apiResponse.result.nextKey);
        }

        initialState.setValue(LoadState.LOADED);
    }

    private void retryInitial(@NonNull LoadInitialParams loadInitialParams, @NonNull LoadInitialCallback<Promo> callback) {
        loadInitial(loadInitialParams, callback);
    }

    private void onInitialError(@NonNull LoadInitialParams loadInitialParams, @NonNull LoadInitialCallback<Promo> callback, Throwable throwable) {
        // Stores a retry that reruns loadInitial with the same params and callback. The error is
        // mapped through its NetworkErrors code into the state placed on initialState.
        retry = () -> retryInitial(loadInitialParams, callback);

        LoadState state = LoadState.fromError(NetworkErrors.fromThrowable(throwable, Application.getContext()).getCode());

        initialState.setValue(state);
    }

    private void onRangeLoaded(@NonNull LoadRangeCallback<Promo> callback, PromosResponse apiResponse) {

        retry = null;

        List<Promo> promoList = apiResponse.result.promos != null ? apiResponse.result.promos : new ArrayList<>();

        // Range results report only the list, because the pager already chose the position when it
        // requested the range.
        callback.onResult(promoList);

        rangeState.setValue(LoadState.LOADED);

    }

    private void retryRange(@NonNull LoadRangeParams loadRangeParams, @NonNull LoadRangeCallback<Promo> callback) {
        loadRange(loadRangeParams, callback);
    }

    private void onRangeError(@NonNull LoadRangeParams loadRangeParams, @NonNull LoadRangeCallback<Promo> callback, Throwable throwable) {
        // The retry reruns this same range, and the failure state goes to rangeState, so initial
        // and range errors stay separate.
        retry = () -> retryRange(loadRangeParams, callback);

        LoadState state = LoadState.fromError(NetworkErrors.fromThrowable(throwable, Application.getContext()).getCode());

        rangeState.setValue(state);
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams loadInitialParams, @NonNull LoadInitialCallback<Promo> callback) {
        int startPosition = loadInitialParams.requestedStartPosition;
        int pageSize = loadInitialParams.requestedLoadSize;

        initialState.setValue(LoadState.LOADING);

        // For example, requestedStartPosition 0 and requestedLoadSize 30 with placeholders enabled
        // produce PromoRequest(filter, 0, 30, true).
        fetchPromos(startPosition, pageSize, loadInitialParams.placeholdersEnabled, response -> onInitialLoaded(callback, startPosition, response), throwable -> onInitialError(loadInitialParams, callback, throwable));
    }

    @Override
    public void loadRange(@NonNull LoadRangeParams loadRangeParams, @NonNull LoadRangeCallback<Promo> callback) {

        rangeState.setValue(LoadState.LOADING);

        // Range loads send the pager's startPosition and loadSize unchanged. For example,
        // startPosition 30 and loadSize 10 give PromoRequest(filter, 30, 10, false).
        fetchPromos(loadRangeParams.startPosition, loadRangeParams.loadSize, false, response -> onRangeLoaded(callback, response), throwable -> onRangeError(loadRangeParams, callback, throwable));
    }

    public static class Factory extends BaseFactory<PromoDataSource, Promo> {

        private final PromoApi api;
        private final StoreFilter filter;

        public Factory(PromoApi api, StoreFilter filter) {
            this.api = api;
            this.filter = filter;
        }

        @NonNull
        @Override
        public DataSource<Integer, Promo> create() {
            // Each call builds a new source with the factory's api and filter and publishes it, so
            // dataSourceLiveData refers to the newest instance.
            PromoDataSource promoDataSource = new PromoDataSource(api, filter);
            dataSourceLiveData.setValue(promoDataSource);
            return promoDataSource;
        }

    }
}
