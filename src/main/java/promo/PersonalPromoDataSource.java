/*
 * Supplies personal promos to a pager as one block. loadInitial fetches the whole list using only
 * the access token, prepares each item and delivers the list at the requested position. loadRange
 * answers every later request with an empty list. On success retry is cleared and initialState
 * becomes LOADED. On failure a retry that repeats loadInitial is stored and the error is mapped to
 * a LoadState. The nested Factory creates a new source on each create() and publishes it through
 * dataSourceLiveData.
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
import com.mirotra.customer.core.promo.network.dto.PersonalPromo;

import promoresponses.PersonalPromosResponse;

import java.util.ArrayList;
import java.util.List;

public class PersonalPromoDataSource extends BaseDataSource<PersonalPromo> {

    private final PromoApi api;

    public PersonalPromoDataSource(PromoApi api) {
        this.api = api;
    }

    private void retryInitial(@NonNull LoadInitialParams loadInitialParams, @NonNull LoadInitialCallback<PersonalPromo> callback) {
        loadInitial(loadInitialParams, callback);
    }

    private void onInitialError(@NonNull LoadInitialParams loadInitialParams, @NonNull LoadInitialCallback<PersonalPromo> callback, Throwable throwable) {
        // Keeps the params and callback, so the retry reruns this same initial load. The failure
        // is turned into a LoadState through its NetworkErrors code.
        retry = () -> retryInitial(loadInitialParams, callback);

        LoadState state = LoadState.fromError(NetworkErrors.fromThrowable(throwable, Application.getContext()).getCode());

        initialState.setValue(state);
    }

    /**
     * Calls prepare() on every promo in place before the list reaches the callback, so the pager
     * only gets prepared items. An empty list passes through untouched.
     */
    private void processItems(List<PersonalPromo> promoList) {
        for (int i = 0; i < promoList.size(); i++) {
            PersonalPromo personalPromo = promoList.get(i);
            personalPromo.prepare();
        }
    }

    /**
     * The request carries only the access token. The start, size and preloadScreen arguments are
     * not sent, so a single response holds all personal promos.
     */
    private void fetchPersonalPromos(int startPosition, int pageSize, boolean preloadScreen, ApiCallExecutor.Success<PersonalPromosResponse> onSuccess, ApiCallExecutor.Error onError) {
        ApiCallExecutor.execute(api.getPersonalPromos(AuthSession.getAccessToken()), onSuccess, onError);
    }

    private void onPersonalPromosLoaded(@NonNull LoadInitialCallback<PersonalPromo> callback, int startPosition, PersonalPromosResponse apiResponse) {
        retry = null;

        // A null promo list is replaced by an empty one, so processItems and the callback can
        // iterate it safely.
        List<PersonalPromo> promoList = apiResponse.result.promos != null ? apiResponse.result.promos : new ArrayList<>();

        processItems(promoList);

        // The whole list is placed at requestedStartPosition, and no total count is given.
        callback.onResult(promoList, startPosition);

        initialState.setValue(LoadState.LOADED);
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams loadInitialParams, @NonNull LoadInitialCallback<PersonalPromo> callback) {
        int startPosition = loadInitialParams.requestedStartPosition;
        int pageSize = loadInitialParams.requestedLoadSize;

        initialState.setValue(LoadState.LOADING);

        fetchPersonalPromos(startPosition, pageSize, loadInitialParams.placeholdersEnabled, response -> onPersonalPromosLoaded(callback, startPosition, response), throwable -> onInitialError(loadInitialParams, callback, throwable));
    }

    /**
     * The initial load has already returned everything. So every range request gets an empty list
     * with no network call, and rangeState is left as it is.
     */
    @Override
    public void loadRange(@NonNull LoadRangeParams loadRangeParams, @NonNull LoadRangeCallback<PersonalPromo> callback) {
        callback.onResult(new ArrayList<>());
    }

    public static class Factory extends BaseFactory<PersonalPromoDataSource, PersonalPromo> {

        private final PromoApi api;

        public Factory(PromoApi api) {
            this.api = api;
        }

        @NonNull
        @Override
        public DataSource<Integer, PersonalPromo> create() {
            // Each call builds a new source with the factory's api and publishes it, so
            // dataSourceLiveData refers to the latest one.
            PersonalPromoDataSource promoDataSource = new PersonalPromoDataSource(api);
            this.dataSourceLiveData.setValue(promoDataSource);
            return promoDataSource;
        }
    }
}
