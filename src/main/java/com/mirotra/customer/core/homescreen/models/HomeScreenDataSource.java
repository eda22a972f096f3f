package com.mirotra.customer.core.homescreen.models;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PositionalDataSource;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Preferences;
import com.mirotra.customer.core.common.network.LoadState;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.homescreen.network.HomeScreenApi;
import com.mirotra.customer.core.homescreen.network.dto.ScreenItem;
import com.yumasoft.ypos.toki.customer.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import api.ApiResponse;
import retrofit2.Response;
import rx.Completable;
import rx.schedulers.Schedulers;

/**
 * The home screen's tiles from HomeScreen/GetItems, page by page (paging runs it off the main
 * thread). The first load reports to initialState, later pages to rangeState; a failed load can
 * be run again with retry().
 */
public class HomeScreenDataSource extends PositionalDataSource<ScreenItem> {
    final MutableLiveData<LoadState> initialState = new MutableLiveData<>();
    final MutableLiveData<LoadState> rangeState = new MutableLiveData<>();
    private Runnable retry;

    @Override
    public void loadInitial(LoadInitialParams params, LoadInitialCallback<ScreenItem> callback) {
        initialState.postValue(LoadState.LOADING);
        try {
            HomeScreenApi.Page page = load(0, params.requestedLoadSize);
            retry = null;
            callback.onResult(page.items, 0, Math.max(page.totalCount, page.items.size()));
            initialState.postValue(LoadState.LOADED);
        } catch (IOException e) {
            retry = () -> loadInitial(params, callback);
            initialState.postValue(LoadState.error(e.getMessage()));
        }
    }

    @Override
    public void loadRange(LoadRangeParams params, LoadRangeCallback<ScreenItem> callback) {
        rangeState.postValue(LoadState.LOADING);
        try {
            HomeScreenApi.Page page = load(params.startPosition, params.loadSize);
            retry = null;
            callback.onResult(page.items);
            rangeState.postValue(LoadState.LOADED);
        } catch (IOException e) {
            retry = () -> loadRange(params, callback);
            rangeState.postValue(LoadState.error(e.getMessage()));
        }
    }

    /** Runs the failed load again, off the main thread. */
    void retry() {
        Runnable failed = retry;
        retry = null;
        if (failed != null) {
            Completable.fromAction(failed::run).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /** One page; a failure (no answer, or the server's errors) is an IOException with its message. */
    private static HomeScreenApi.Page load(int offset, int limit) throws IOException {
        String networkError = Application.getInstance().getString(R.string.please_check_network_connection);
        Response<ApiResponse<HomeScreenApi.Page>> response;
        try {
            response = ApiClient.getService(HomeScreenApi.class).getItems(offset, limit, AuthSession.getAccessToken()).execute();
        } catch (IOException e) {
            throw new IOException(networkError, e);
        }
        ApiResponse<HomeScreenApi.Page> body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new IOException(networkError);
        }
        if (body.errors != null && !body.errors.isEmpty()) {
            throw new IOException(body.errors.get(0).message);
        }
        HomeScreenApi.Page page = body.data != null ? body.data : new HomeScreenApi.Page();
        if (page.items == null) {
            page.items = new ArrayList<>();
        }
        for (ScreenItem item : page.items) {
            if (item.cardId != null) {
                // The user's card, which the home screen shows when it is offline.
                Preferences.getDefault().edit().putString("card_id", item.cardId).apply();
            }
        }
        return page;
    }
}
