/*
 * Implements the store requests by building Retrofit Calls from ApiClient.getStoresApi(), passing
 * AuthSession's access token to the endpoints that take one. Single methods hand a supplier that
 * builds the Call to ApiCallExecutor.execute. Observable methods use Observable.create with BUFFER
 * backpressure: each subscription enqueues a fresh Call, and its ApiCallExecutor callback emits
 * the response and completes, or forwards the error. getFilteredStoresCancelling adds per-tag
 * bookkeeping in pendingCalls, so a newer request with the same tag cancels the older in-flight
 * one.
 */
package app.network.store;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.network.ApiCallExecutor;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.order.network.dtos.ReservationsRequest;
import com.mirotra.customer.core.store.entity.StoreFilter;
import com.mirotra.customer.core.store.network.dtos.FavoriteRequest;
import com.mirotra.customer.core.store.network.dtos.FilteredStoresRequest;
import com.mirotra.customer.core.store.network.dtos.OrderAddressRequest;
import com.mirotra.customer.core.store.network.dtos.OpenRefrigeratorRequest;
import com.mirotra.customer.core.store.network.dtos.PageRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import api.ApiResponse;

import responses.RefrigeratorResponse;
import responses.StoreResponse;
import responses.TenantResponse;

import retrofit2.Call;

import rx.Emitter;
import rx.Observable;
import rx.Single;

/**
 * Store requests built on ApiClient. Observable results enqueue a Call against an Emitter, and Single
 * results go through ApiCallExecutor.execute.
 */
public class RetrofitStoreNetworkService implements StoreNetworkService {
    public static final String TAG = "RetrofitStoreNetworkService";

    /**
     * Holds the latest filtered-stores Call per tag. An entry is put when a tagged call is
     * enqueued and removed in that call's callbacks, unless a newer call has replaced it.
     */
    private final Map<String, Call> pendingCalls = new HashMap<>();

    private static Call reservationsCall(String tenantAlias, String branchId, Date newDate, Date endDate) {
        // AuthSession.getAccessToken() is read when the Call is built, so whatever session is current at that
        // moment is sent.
        return ApiClient.getStoresApi()
                .getReservations(new ReservationsRequest(tenantAlias, branchId, newDate, endDate), AuthSession.getAccessToken());
    }

    /**
     * Sent without an access token, with offset and limit wrapped in a PageRequest.
     */
    private static Call reviewsCall(String storeId, int offset, int limit) {
        return ApiClient.getStoresApi().getReviews(storeId, new PageRequest(offset, limit));
    }

    private static void enqueueAddToFavorite(String storeId, Emitter emitter) {
        Call<StoreResponse> call = ApiClient.getStoresApi().addToFavorite(new FavoriteRequest(storeId), AuthSession.getAccessToken());
        // On success, onNext is called with the response and then onCompleted, in that order.
        // Failures go to onError instead.
        call.enqueue(new ApiCallExecutor<>(response -> emitAddFavoriteResult(emitter, response), emitter::onError));
    }

    /**
     * getRefrigeratorDoorState passes the refrigerator's device id here.
     */
    private static void fetchDoorState(String deviceId, Emitter emitter) {
        Call<RefrigeratorResponse> call = ApiClient.getStoresApi().doorStateRefrigerator(deviceId, AuthSession.getAccessToken());
        call.enqueue(new ApiCallExecutor<>(response -> emitDoorStateResult(emitter, response), emitter::onError));
    }

    /**
     * Follows the enqueueAddToFavorite pattern against the remove endpoint: the emitter ends after
     * one response or one error.
     */
    private static void enqueueRemoveFromFavorite(String storeId, Emitter emitter) {
        Call<StoreResponse> call = ApiClient.getStoresApi().removeFromFavorite(new FavoriteRequest(storeId), AuthSession.getAccessToken());
        call.enqueue(new ApiCallExecutor<>(response -> emitRemoveFavoriteResult(emitter, response), emitter::onError));
    }

    /**
     * This variant is not tracked: unlike enqueueFilteredStores, it stores nothing in
     * pendingCalls, so these calls are never cancelled by tag.
     */
    private static void fetchFilteredStores(StoreFilter filter, int offset, int top, Emitter emitter) {
        Call<StoreResponse> call = ApiClient.getStoresApi().getFilteredStores(new FilteredStoresRequest(filter, offset, top), AuthSession.getAccessToken());
        call.enqueue(new ApiCallExecutor<>(response -> emitFilteredStoresResult(emitter, response), emitter::onError));
    }

    private static void emitAddFavoriteResult(Emitter emitter, StoreResponse response) {
        emitter.onNext(response);
        emitter.onCompleted();
    }

    private static void emitDoorStateResult(Emitter emitter, RefrigeratorResponse response) {
        emitter.onNext(response);
        emitter.onCompleted();
    }

    /**
     * Sent without an access token.
     */
    private static Call tenantDeliveryZonesCall(OrderAddressRequest request) {
        return ApiClient.getStoresApi().getTenantDeliveryZones(request);
    }

    private static void emitRemoveFavoriteResult(Emitter emitter, StoreResponse response) {
        emitter.onNext(response);
        emitter.onCompleted();
    }

    private static void emitFilteredStoresResult(Emitter emitter, StoreResponse response) {
        emitter.onNext(response);
        emitter.onCompleted();
    }

    @Override
    public Observable removeFromFavorite(String storeId) {
        // Nothing is enqueued until the lambda given to Observable.create runs.
        return Observable.create(emitter -> enqueueRemoveFromFavorite(storeId, emitter), Emitter.BackpressureMode.BUFFER);
    }

    @Override
    public Single getReviews(String tenant, int offset, int limit) {
        // The tenant argument is passed on as reviewsCall's storeId.
        return ApiCallExecutor.execute(() -> reviewsCall(tenant, offset, limit));
    }

    @Override
    public Observable addToFavorite(String storeId) {
        return Observable.create(emitter -> enqueueAddToFavorite(storeId, emitter), Emitter.BackpressureMode.BUFFER);
    }

    @Override
    public Single getMenu(String storeId, Date forDate) {
        return ApiCallExecutor.execute(() -> menuCall(storeId, forDate));
    }

    @Override
    public Single getTenantDeliveryZones(OrderAddressRequest request) {
        return ApiCallExecutor.execute(() -> tenantDeliveryZonesCall(request));
    }

    @Override
    public Observable getFilteredStoresCancelling(StoreFilter filter, int offset, int top, String tag) {
        // cancel a pending call with the same tag
        Call call = pendingCalls.get(tag);
        // Only a call that has been enqueued and not yet cancelled gets cancelled. This happens
        // when the method is invoked, not when the returned Observable is subscribed, so the old
        // call is cancelled even if the result is never subscribed.
        if (call != null && !call.isCanceled() && call.isExecuted()) {
            call.cancel();
        }
        // The new Call is created and recorded only on subscription. Each further subscription
        // creates another Call and overwrites the entry for the tag.
        return Observable.create(emitter -> enqueueFilteredStores(filter, offset, top, tag, emitter), Emitter.BackpressureMode.BUFFER);
    }

    @Override
    public Single getReservations(String tenantAlias, String branchId, Date newDate, Date endDate) {
        // All four arguments go into a ReservationsRequest, sent with the current access token.
        return ApiCallExecutor.execute(() -> reservationsCall(tenantAlias, branchId, newDate, endDate));
    }

    @Override
    public Single getMenuUpdated(String storeId) {
        return ApiCallExecutor.execute(() -> menuUpdatedCall(storeId));
    }

    @Override
    public Single<TenantResponse> getTenant(String tenantAlias) {
        // tenantCall passes only the alias, with no access token.
        return ApiCallExecutor.execute(() -> tenantCall(tenantAlias));
    }

    @Override
    public Single<ApiResponse> openRefrigerator(OpenRefrigeratorRequest request) {
        return ApiCallExecutor.execute(() -> openRefrigeratorCall(request));
    }

    @Override
    public Single getStore(String storeId) {
        // storeCall sends the id together with the current access token.
        return ApiCallExecutor.execute(() -> storeCall(storeId));
    }

    @Override
    public Observable getFilteredStores(StoreFilter filter, int offset, int top) {
        // Each subscription sends the request again, because fetchFilteredStores builds a new Call
        // every time.
        return Observable.create(emitter -> fetchFilteredStores(filter, offset, top, emitter), Emitter.BackpressureMode.BUFFER);
    }

    @Override
    public Observable<RefrigeratorResponse> getRefrigeratorDoorState(String deviceId) {
        // This Observable is typed, so subscribers receive RefrigeratorResponse without a cast,
        // unlike the raw Observable methods.
        return Observable.create(emitter -> fetchDoorState(deviceId, emitter), Emitter.BackpressureMode.BUFFER);
    }

    private void enqueueFilteredStores(StoreFilter filter, int offset, int top, String tag, Emitter emitter) {
        Call<StoreResponse> call = ApiClient.getStoresApi().getFilteredStores(new FilteredStoresRequest(filter, offset, top), AuthSession.getAccessToken());
        // The call is recorded before enqueue, so the entry exists while it is in flight. Example
        // with the tag search: call A is stored here, a second getFilteredStoresCancelling cancels
        // A, and subscribing to its result stores call B over A.
        pendingCalls.put(tag, call);
        call.enqueue(new ApiCallExecutor<>(
                response -> onFilteredStoresSuccess(tag, call, emitter, response),
                error -> onFilteredStoresError(tag, call, emitter, error)
        ));
    }

    private static Call storeCall(String storeId) {
        return ApiClient.getStoresApi().getStore(storeId, AuthSession.getAccessToken());
    }

    private static Call tenantCall(String tenantAlias) {
        return ApiClient.getStoresApi().getTenant(tenantAlias);
    }

    private static Call menuCall(String storeId, Date deviceDate) {
        // The date is sent as the string produced by DateFormatter.formatIsoDate, along with the
        // access token.
        return ApiClient.getStoresApi().getMenu2(storeId, DateFormatter.formatIsoDate(deviceDate), AuthSession.getAccessToken());
    }

    private static Call menuUpdatedCall(String storeId) {
        // Sent without an access token, unlike menuCall.
        return ApiClient.getStoresApi().getMenuUpdated(storeId);
    }

    private static Call openRefrigeratorCall(OpenRefrigeratorRequest request) {
        return ApiClient.getStoresApi().openRefrigerator(request, AuthSession.getAccessToken());
    }

    private void onFilteredStoresError(String tag, Call call, Emitter emitter, Throwable error) {
        // Identity check: in the example above, if A's callback runs after B was stored, the entry
        // holds B and stays, and only A's emitter receives the error.
        if (pendingCalls.get(tag) == call) {
            pendingCalls.remove(tag);
        }
        // Each error ApiCallExecutor reports here is logged first and then passed to the
        // subscriber.
        Logger.logException(error);
        emitter.onError(error);
    }

    private void onFilteredStoresSuccess(String tag, Call call, Emitter emitter, StoreResponse response) {
        // The same identity rule applies as on the error path: an entry is removed only while it
        // still holds this call, so a newer call with the tag stays cancellable.
        if (pendingCalls.get(tag) == call) {
            pendingCalls.remove(tag);
        }
        emitter.onNext(response);
        emitter.onCompleted();
    }
}
