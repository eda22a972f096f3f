/*
 * Supplies StatefulViewModel with a paged list of messages and separately offers a one-off query
 * for filtered messages. createState wraps the result of createPager in a MutableLiveData.
 * createPager builds a MessagesDataSource.Factory and a LivePagedListBuilder that loads pages of
 * 10 without placeholders. Its network and refresh states follow whichever data source the factory
 * currently holds, and the refresh and retry actions act on that same source. loadFilteredMessages
 * builds an unread criterion, adds a tenant criterion when the app is multi-tenant and a tenant id
 * is stored, and returns a Single for the request.
 */
package com.mirotra.customer.core.messages.models;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import rx.Single;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.base.viewModels.StatefulViewModel;
import com.mirotra.customer.core.common.helpers.DeviceStorage;
import com.mirotra.customer.core.common.models.ViewState;
import com.mirotra.customer.core.common.network.ApiCallExecutor;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.messages.network.MessagesApi;
import com.mirotra.customer.core.messages.network.dto.MessageDto;
import com.mirotra.customer.core.messages.network.dto.MessagesRequest;
import com.mirotra.customer.core.store.entity.StoreFilterSelector;
import com.mirotra.customer.core.store.network.dtos.Criterion;
import com.mirotra.customer.core.store.network.dtos.Selector;
import com.mirotra.customer.core.store.network.dtos.StatusFilter;

import messages.MessagesDataSource;

import java.util.ArrayList;
import java.util.List;

import responses.MessagesResponse;
import retrofit2.Call;

public class MessagesListViewModel extends StatefulViewModel<MessageDto> {

    /**
     * Items per page requested from the data source.
     */
    private static final int PAGE_SIZE = 10;

    @Override
    protected String getTag() {
        return "MessagesListViewModel";
    }

    @Override
    protected LiveData createState() {
        MutableLiveData mutableState = new MutableLiveData();
        // The messages API is fetched once here and kept by the factory for every page it loads.
        mutableState.setValue(createPager(ApiClient.getMessagesApi(), PAGE_SIZE));
        return mutableState;
    }

    /**
     * Creates a new PagedList with data using MessagesDataSource.Factory
     *
     * @param api      MessagesApi
     * @param pageSize size of the page to be loaded
     * @return view state holding the paged list and its load states
     */
    private ViewState<MessageDto> createPager(MessagesApi api, int pageSize) {
        MessagesDataSource.Factory factory = new MessagesDataSource.Factory(api);

        // Placeholders are off, so the list holds only items that have loaded and grows page by
        // page.
        PagedList.Config pagedListConfig = new PagedList.Config.Builder()
                .setPageSize(pageSize)
                .setEnablePlaceholders(false)
                .build();
        LiveData list = new LivePagedListBuilder(factory, pagedListConfig)
                .build();

        // switchMap re-subscribes whenever the factory publishes a new data source, such as after
        // an invalidate, so observers keep seeing the state of the current source.
        LiveData networkState = Transformations.switchMap(factory.getSourceLiveData(), dataSource -> dataSource.getNetworkState());
        LiveData refreshState = Transformations.switchMap(factory.getSourceLiveData(), dataSource -> dataSource.getRefreshState());

        return new ViewState<>(
                list,
                networkState,
                refreshState,
                () -> refreshPage(factory),
                () -> retryPage(factory)
        );
    }

    /**
     * Invalidating the current source makes the paged list builder ask the factory for a new one,
     * which loads from the start; before any source exists the value is null and nothing happens.
     */
    private static void refreshPage(MessagesDataSource.Factory factory) {
        MessagesDataSource dataSource = factory.getSourceLiveData().getValue();
        if (dataSource != null) {
            dataSource.invalidate();
        }

    }

    /**
     * Retry is passed to the current source and does nothing when no source has been created yet.
     */
    private static void retryPage(MessagesDataSource.Factory factory) {
        MessagesDataSource dataSource = factory.getSourceLiveData().getValue();
        if (dataSource != null) {
            dataSource.retry();
        }
    }

    public MessagesListViewModel(Application application, SavedStateHandle savedStateHandle) {
        super(application, savedStateHandle);
    }

    public Single<MessagesResponse> loadFilteredMessages() {
        StatusFilter statusFilter = new StatusFilter(
                StoreFilterSelector.CREATED.selectorValue, true);

        List<Criterion> criteria = new ArrayList<>();
        // The first criterion matches the UNREAD status value on the IS_READ selector and is
        // joined with AND.
        Criterion isReadCriterion = new Criterion(Selector.Status.UNREAD.value,
                StoreFilterSelector.IS_READ.selectorValue, Selector.Operator.EQUALS, Selector.Conjunction.AND);
        criteria.add(isReadCriterion);

        String tenantId = DeviceStorage.getTenantId();
        // The tenant criterion is added only when the config is multi-tenant and the stored tenant
        // id is not empty, so a single-tenant app sends one criterion.
        if (com.mirotra.customer.core.common.application.Application.getInstance().getConfig().isMultiTenant()
                && !tenantId.equals("")) {
            Criterion tenantIdCriterion = new Criterion(tenantId,
                    StoreFilterSelector.TENANT_ID.selectorValue, Selector.Operator.EQUALS, Selector.Conjunction.AND);
            criteria.add(tenantIdCriterion);
        }

        // The Call is built inside the lambda, so the access token is read when the executor runs
        // it.
        return ApiCallExecutor.execute(() -> createFilteredCall(
                statusFilter, criteria));
    }

    private static Call createFilteredCall(StatusFilter statusFilter, List<Criterion> criteria) {
        return ApiClient.getMessagesApi().getFilteredMessages(new MessagesRequest(
                0, 1, true, statusFilter, criteria
        ), AuthSession.getAccessToken());
    }

    private static final String TAG = "MessagesListViewModel";
}
