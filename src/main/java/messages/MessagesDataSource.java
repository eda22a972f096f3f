/*
 * Serves a paged list of messages from a filtered server query. Both loadInitial and loadRange
 * call fetchMessages, which builds a request limited to six message types and, in multi-tenant
 * setups, the stored tenant, then sends it with the current access token. On success the handlers
 * pass the list to the pager callback, clear retry and set the matching state to LOADED. On
 * failure they store a retry that repeats the same load and turn the error into a LoadState. The
 * nested Factory makes a new source on each create() and publishes it through dataSourceLiveData.
 */
package messages;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;

import responses.MessagesResponse;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.base.dataSources.BaseDataSource;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.DeviceStorage;
import com.mirotra.customer.core.common.network.ApiCallExecutor;
import com.mirotra.customer.core.common.network.LoadState;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.messages.network.MessagesApi;
import com.mirotra.customer.core.messages.network.dto.MessageDto;
import com.mirotra.customer.core.messages.network.dto.MessageType;
import com.mirotra.customer.core.messages.network.dto.MessagesRequest;
import com.mirotra.customer.core.store.entity.StoreFilterSelector;
import com.mirotra.customer.core.store.network.dtos.Criterion;
import com.mirotra.customer.core.store.network.dtos.Selector;
import com.mirotra.customer.core.store.network.dtos.StatusFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessagesDataSource extends BaseDataSource<MessageDto> {

    /**
     * Field name that the message-type criterion filters on.
     */
    public static final String TYPE_KEY = "Type";

    private final MessagesApi api;

    /**
     * Size of the first page. loadInitial sends this value in place of the pager's
     * requestedLoadSize, so the first request always asks for 20 items from
     * requestedStartPosition. Later pages use the loadSize the pager supplies.
     */
    private final int pageSize = 20;

    public MessagesDataSource(MessagesApi api) {
        this.api = api;
    }

    /**
     * Builds and sends one page request. The status filter selects CREATED entries. The criteria
     * are joined with AND: first a WHERE_IN match on Type against the six listed message types,
     * then an optional tenant match.
     */
    private void fetchMessages(int startPosition, int pageSize, boolean preloadScreen, ApiCallExecutor.Success<MessagesResponse> onSuccess, ApiCallExecutor.Error onError) {
        StatusFilter filter = new StatusFilter(StoreFilterSelector.CREATED.selectorValue, true);

        List<Criterion> criterions = new ArrayList<>();
        criterions.add(new Criterion(Arrays.asList(MessageType.SYSTEM.getCode(), MessageType.PROMO.getCode(), MessageType.INFORMATIVE.getCode(), MessageType.PROMOCODE.getCode(), MessageType.PROMO_RICH.getCode(), MessageType.INFORMATIVE_RICH.getCode()), TYPE_KEY, Selector.Operator.WHERE_IN, Selector.Conjunction.AND));

        String tenantId = DeviceStorage.getTenantId();

        // The tenant criterion is added only when the app config is multi-tenant and a non-empty
        // tenant id is stored. Otherwise only the type criterion is sent.
        if (Application.getInstance().getConfig().isMultiTenant() && !tenantId.equals("")) {
            criterions.add(new Criterion(tenantId, StoreFilterSelector.TENANT_ID.selectorValue, Selector.Operator.EQUALS, Selector.Conjunction.AND));
        }

        MessagesRequest messagesRequest = new MessagesRequest(startPosition, pageSize, true, filter, criterions);

        ApiCallExecutor.execute(api.getFilteredMessages(messagesRequest, AuthSession.getAccessToken()), onSuccess, onError);
    }

    private void onInitialLoaded(@NonNull LoadInitialCallback<MessageDto> callback, int startPosition, MessagesResponse apiResponse) {
        // Success clears retry, so a retry stored by an earlier failure cannot repeat a load that
        // has now worked.
        retry = null;

        // A null message list becomes an empty list, so the callback never receives null.
        List<MessageDto> messagesList = apiResponse.result.messages != null ? apiResponse.result.messages : new ArrayList<>();

        // Only the position is reported: nextKey marks a further page, it is not the total, and
        // without placeholders the pager asks for pages until one comes back empty.
        callback.onResult(messagesList, startPosition);

        initialState.setValue(LoadState.LOADED);
    }

    private void retryInitial(@NonNull LoadInitialParams loadInitialParams, @NonNull LoadInitialCallback<MessageDto> callback) {
        loadInitial(loadInitialParams, callback);
    }

    private void onInitialError(@NonNull LoadInitialParams loadInitialParams, @NonNull LoadInitialCallback<MessageDto> callback, Throwable throwable) {
        // Captures the original params and callback so that the retry repeats exactly this initial
        // load.
        retry = () -> retryInitial(loadInitialParams, callback);

        // The throwable is mapped by NetworkErrors to an error code, and LoadState turns that code
        // into the state placed on initialState.
        LoadState state = LoadState.fromError(NetworkErrors.fromThrowable(throwable, Application.getContext()).getCode());

        initialState.setValue(state);
    }

    /**
     * Mirrors onInitialLoaded, but it reports only the list, because the pager already fixed the
     * position when it asked for the range.
     */
    private void onRangeLoaded(@NonNull LoadRangeCallback<MessageDto> callback, MessagesResponse apiResponse) {

        retry = null;

        List<MessageDto> messagesList = apiResponse.result.messages != null ? apiResponse.result.messages : new ArrayList<>();

        callback.onResult(messagesList);

        rangeState.setValue(LoadState.LOADED);
    }

    private void retryRange(@NonNull LoadRangeParams loadRangeParams, @NonNull LoadRangeCallback<MessageDto> callback) {
        loadRange(loadRangeParams, callback);
    }

    private void onRangeError(@NonNull LoadRangeParams loadRangeParams, @NonNull LoadRangeCallback<MessageDto> callback, Throwable throwable) {
        // The retry repeats this range with the same params and callback, and the mapped error
        // goes to rangeState instead of initialState.
        retry = () -> retryRange(loadRangeParams, callback);

        LoadState state = LoadState.fromError(NetworkErrors.fromThrowable(throwable, Application.getContext()).getCode());

        rangeState.setValue(state);
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams loadInitialParams, @NonNull LoadInitialCallback<MessageDto> callback) {
        int startPosition = loadInitialParams.requestedStartPosition;

        // LOADING is set before the request starts, so the state shows an ongoing load while the
        // call is in flight.
        initialState.setValue(LoadState.LOADING);

        // The fixed page size is used here. For example, requestedStartPosition 0 gives a request
        // for items 0 to 19, whatever requestedLoadSize holds.
        fetchMessages(startPosition, pageSize, loadInitialParams.placeholdersEnabled, response -> onInitialLoaded(callback, startPosition, response), throwable -> onInitialError(loadInitialParams, callback, throwable));
    }

    @Override
    public void loadRange(@NonNull LoadRangeParams loadRangeParams, @NonNull LoadRangeCallback<MessageDto> callback) {

        rangeState.setValue(LoadState.LOADING);

        // Range loads take their position and size straight from the pager. For example,
        // startPosition 20 with loadSize 20 asks for the next 20 items.
        fetchMessages(loadRangeParams.startPosition, loadRangeParams.loadSize, false, response -> onRangeLoaded(callback, response), throwable -> onRangeError(loadRangeParams, callback, throwable));
    }

    public static class Factory extends BaseFactory<MessagesDataSource, MessageDto> {

        private final MessagesApi api;

        public Factory(MessagesApi api) {
            this.api = api;
        }

        @NonNull
        @Override
        public DataSource<Integer, MessageDto> create() {
            // Each create() yields a fresh source and publishes it, so dataSourceLiveData holds
            // the most recently created instance.
            MessagesDataSource messagesDataSource = new MessagesDataSource(api);
            dataSourceLiveData.setValue(messagesDataSource);
            return messagesDataSource;
        }
    }
}
