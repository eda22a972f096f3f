package com.mirotra.customer.core.homescreen.models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.common.network.ApiCallExecutor;
import com.mirotra.customer.core.common.network.LoadState;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.homescreen.network.dto.ScreenItem;
import com.mirotra.customer.core.messages.network.MessagesApi;
import com.mirotra.customer.core.messages.network.dto.MessagesRequest;
import com.mirotra.customer.core.store.network.dtos.Criterion;
import com.mirotra.customer.core.store.network.dtos.Selector;
import com.mirotra.customer.core.store.network.dtos.StatusFilter;

import java.util.Collections;

import responses.MessagesResponse;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The home screen's paged tiles with the state of their first load (status) and of later pages
 * (itemsStatus), and the user's unread messages for the bell.
 */
public class HomeScreenViewModel extends ViewModel {
    private static final int PAGE_SIZE = 10;

    private final MutableLiveData<HomeScreenDataSource> source = new MutableLiveData<>();

    public final LiveData<PagedList<ScreenItem>> items;
    public final LiveData<LoadState> itemsStatus;
    public final LiveData<LoadState> status;

    public HomeScreenViewModel() {
        DataSource.Factory<Integer, ScreenItem> factory = new DataSource.Factory<Integer, ScreenItem>() {
            @Override
            public DataSource<Integer, ScreenItem> create() {
                HomeScreenDataSource dataSource = new HomeScreenDataSource();
                source.postValue(dataSource);
                return dataSource;
            }
        };
        items = new LivePagedListBuilder<>(factory, new PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE).setEnablePlaceholders(false).build()).build();
        // The screen reads the list when the first load reports LOADED, so LOADED waits for the list
        // of that load (paging hands it on only after the load has reported): one whose source has
        // not been invalidated by a refresh.
        LiveData<LoadState> initialState = Transformations.switchMap(source, dataSource -> dataSource.initialState);
        MediatorLiveData<LoadState> loadState = new MediatorLiveData<>();
        Observer<Object> update = changed -> {
            LoadState state = initialState.getValue();
            PagedList<ScreenItem> list = items.getValue();
            if (state != null && (state != LoadState.LOADED || list != null && !list.isDetached())) {
                loadState.setValue(state);
            }
        };
        loadState.addSource(initialState, update);
        loadState.addSource(items, update);
        status = loadState;
        itemsStatus = Transformations.switchMap(source, dataSource -> dataSource.rangeState);
    }

    /** Loads the tiles again from the first page. */
    public void refresh() {
        HomeScreenDataSource dataSource = source.getValue();
        if (dataSource != null) {
            dataSource.invalidate();
        }
    }

    /** Runs the last failed page load again. */
    public void retry() {
        HomeScreenDataSource dataSource = source.getValue();
        if (dataSource != null) {
            dataSource.retry();
        }
    }

    /** The user's unread messages, newest first, with their count; answers on the main thread. */
    public Single<MessagesResponse> loadMessages() {
        MessagesRequest request = new MessagesRequest(0, PAGE_SIZE, true, new StatusFilter("created", true),
                Collections.singletonList(new Criterion(Selector.Status.UNREAD.value, "IsRead", Selector.Operator.EQUALS, Selector.Conjunction.AND)));
        return ApiCallExecutor.execute(() -> ApiClient.getService(MessagesApi.class).getFilteredMessages(request, AuthSession.getAccessToken()))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
