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

import si.e_2;
import si.i_2;
import si.k_2;

/**
 * Store requests built on ApiClient. e_2 results enqueue a Call against a k_2 emitter, and i_2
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
        return ApiClient.getInstance()
                .getReservations(new ReservationsRequest(tenantAlias, branchId, newDate, endDate), AuthSession.getAccessToken());
    }

    private static Call reviewsCall(String tenant, int offset, int limit) {
        // The reviews, tenant, menu-updated and delivery-zone calls send no AuthSession.
        return ApiClient.getInstance().getReviews(tenant, new PageRequest(offset, limit));
    }

    private static void enqueueAddToFavorite(String tenantAlias, k_2 emitter) {
        Call<StoreResponse> call = ApiClient.getInstance().addToFavorite(new FavoriteRequest(tenantAlias), AuthSession.getAccessToken());
        // On success, e is called with the response and then b, in that order. Failures go to
        // onError instead.
        call.enqueue(new ApiCallExecutor<>(response -> emitAddFavoriteResult(emitter, response), emitter::onError));
    }

    /**
     * getRefrigeratorDoorState passes its token here as tenant.
     */
    private static void fetchDoorState(String tenant, k_2 emitter) {
        Call<RefrigeratorResponse> call = ApiClient.getInstance().doorStateRefrigerator(tenant, AuthSession.getAccessToken());
        call.enqueue(new ApiCallExecutor<>(response -> emitDoorStateResult(emitter, response), emitter::onError));
    }

    private static void enqueueRemoveFromFavorite(String tenantAlias, k_2 emitter) {
        Call<StoreResponse> call = ApiClient.getInstance().removeFromFavorite(new FavoriteRequest(tenantAlias), AuthSession.getAccessToken());
        call.enqueue(new ApiCallExecutor<>(response -> emitRemoveFavoriteResult(emitter, response), emitter::onError));
    }

    private static void fetchFilteredStores(StoreFilter df, int offset, int top, k_2 emitter) {
        Call<StoreResponse> call = ApiClient.getInstance().getFilteredStores(new FilteredStoresRequest(df, offset, top), AuthSession.getAccessToken());
        call.enqueue(new ApiCallExecutor<>(response -> emitFilteredStoresResult(emitter, response), emitter::onError));
    }

    private static void emitAddFavoriteResult(k_2 emitter, StoreResponse response) {
        emitter.e(response);
        emitter.b();
    }

    private static void emitDoorStateResult(k_2 emitter, RefrigeratorResponse response) {
        emitter.e(response);
        emitter.b();
    }

    private static Call tenantDeliveryZonesCall(OrderAddressRequest request) {
        return ApiClient.getInstance().getTenantDeliveryZones(request);
    }

    private static void emitRemoveFavoriteResult(k_2 emitter, StoreResponse response) {
        emitter.e(response);
        emitter.b();
    }

    private static void emitFilteredStoresResult(k_2 emitter, StoreResponse response) {
        emitter.e(response);
        emitter.b();
    }

    @Override
    public e_2 removeFromFavorite2(String tenantAlias) {
        // Nothing is enqueued until the lambda given to e_2.h runs. The cast matches the k_2
        // parameter of the helper.
        return e_2.h(emitter -> enqueueRemoveFromFavorite(tenantAlias, (k_2) emitter));
    }

    @Override
    public i_2 getReviews2(String tenant, int offset, int limit) {
        // A lambda is passed, so ApiCallExecutor.execute creates the Call rather than this method.
        return ApiCallExecutor.execute(() -> reviewsCall(tenant, offset, limit));
    }

    @Override
    public e_2 addToFavorite2(String tenantAlias) {
        return e_2.h(emitter -> enqueueAddToFavorite(tenantAlias, (k_2) emitter));
    }

    @Override
    public i_2 getMenu(String tenant, Date forDate) {
        return ApiCallExecutor.execute(() -> menuCall(tenant, forDate));
    }

    @Override
    public i_2 getTenantDeliveryZones2(OrderAddressRequest request) {
        return ApiCallExecutor.execute(() -> tenantDeliveryZonesCall(request));
    }

    @Override
    public e_2 getFilteredStoresCancelling(StoreFilter sf, int offset, int top, String tag) {
        // cancel a pending call with the same tag
        Call call = pendingCalls.get(tag);
        // Retrofit Calls run only once, and isExecuted is true once enqueued. This cancels a
        // previous call that is still tracked and not yet cancelled.
        if (call != null && !call.isCanceled() && call.isExecuted()) {
            call.cancel();
        }
        // The old call is cancelled when this method is called, not when the new call is enqueued
        // inside the lambda. The new call replaces the map entry for the tag.
        return e_2.h(emitter -> enqueueFilteredStores(sf, offset, top, tag, (k_2) emitter));
    }

    @Override
    public i_2 getReservations2(String tenantAlias, String branchId, Date newDate, Date endDate) {
        return ApiCallExecutor.execute(() -> reservationsCall(tenantAlias, branchId, newDate, endDate));
    }

    @Override
    public i_2 getMenuUpdated(String tenantId) {
        return ApiCallExecutor.execute(() -> menuUpdatedCall(tenantId));
    }

    @Override
    public i_2<TenantResponse> getTenant(String tenantAlias) {
        return ApiCallExecutor.execute(() -> tenantCall(tenantAlias));
    }

    @Override
    public i_2<ApiResponse> openRefrigerator2(OpenRefrigeratorRequest request) {
        return ApiCallExecutor.execute(() -> openRefrigeratorCall(request));
    }

    @Override
    public i_2 getStore2(String tenantAlias) {
        return ApiCallExecutor.execute(() -> storeCall(tenantAlias));
    }

    @Override
    public e_2 getFilteredStores2(StoreFilter df, int offset, int top) {
        return e_2.h(emitter -> fetchFilteredStores(df, offset, top, (k_2) emitter));
    }

    @Override
    public e_2<RefrigeratorResponse> getRefrigeratorDoorState(String token) {
        return e_2.h(emitter -> fetchDoorState(token, (k_2) emitter));
    }

    private void enqueueFilteredStores(StoreFilter sf, int offset, int top, String tag, k_2 emitter) {
        // A new Call is built for every request, because a Retrofit Call cannot be enqueued twice.
        Call<StoreResponse> call = ApiClient.getInstance().getFilteredStores(new FilteredStoresRequest(sf, offset, top), AuthSession.getAccessToken());
        pendingCalls.put(tag, call);
        call.enqueue(new ApiCallExecutor<>(
                response -> onFilteredStoresSuccess(tag, call, emitter, response),
                error -> onFilteredStoresError(tag, call, emitter, error)
        ));
    }

    private static Call storeCall(String tenantAlias) {
        return ApiClient.getInstance().getStore(tenantAlias, AuthSession.getAccessToken());
    }

    private static Call tenantCall(String tenantAlias) {
        return ApiClient.getInstance().getTenant(tenantAlias);
    }

    private static Call menuCall(String tenant, Date deviceDate) {
        // The device date is sent as an ISO date string produced by DateFormatter.
        return ApiClient.getInstance().getMenu2(tenant, DateFormatter.formatIsoDate(deviceDate), AuthSession.getAccessToken());
    }

    private static Call menuUpdatedCall(String tenantId) {
        return ApiClient.getInstance().getMenuUpdated(tenantId);
    }

    private static Call openRefrigeratorCall(OpenRefrigeratorRequest request) {
        return ApiClient.getInstance().openRefrigerator(request, AuthSession.getAccessToken());
    }

    private void onFilteredStoresError(String tag, Call call, k_2 emitter, Throwable error) {
        if (pendingCalls.get(tag) == call) {
            pendingCalls.remove(tag);
        }
        // Only the tagged filtered-stores path logs an error before passing it on.
        Logger.logException(error);
        emitter.onError(error);
    }

    private void onFilteredStoresSuccess(String tag, Call call, k_2 emitter, StoreResponse response) {
        if (pendingCalls.get(tag) == call) {
            pendingCalls.remove(tag);
        }
        emitter.e(response);
        emitter.b();
    }
}
