package com.mirotra.customer.core.order.repositories;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.common.network.ApiCallExecutor;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.order.network.dtos.OrderRequest;
import com.mirotra.customer.core.order.network.dtos.OrderResponse;
import com.mirotra.customer.core.order.vo.Order;
import com.mirotra.customer.core.payment.models.PaymentInstrument;

import java.math.BigDecimal;

import java.util.List;

import api.ApiResponse;
import app.network.response.OrderListResponse;
import rx.Observable;
import rx.Single;

/**
 * The order calls of the order and payment screens: read, submit, cancel, rate, repeat and pay an
 * order; it also keeps the current order, the one submitted or reloaded last.
 */
public class OrderRepository {
    private OrderDto2 currentOrder;

    private static <T> T data(Object response, Class<T> type) {
        return JsonUtils.getGson().fromJson(JsonUtils.getGson().toJsonTree(((ApiResponse) response).data), type);
    }

    public Single<OrderResponse> getOrder(String orderId) {
        return ApiCallExecutor.execute(() -> ApiClient.getOrderApi().getOrder(orderId, AuthSession.getAccessToken()))
                .map(response -> response.data);
    }

    public Single<OrderResponse> cancelOrder(String orderId) {
        return ApiCallExecutor.execute(() -> ApiClient.getOrderApi().cancelOrder(orderId, AuthSession.getAccessToken()))
                .map(response -> data(response, OrderResponse.class));
    }

    /** The user's orders, newest first (the first page). */
    public Single<OrderListResponse> getHistory() {
        return ApiCallExecutor.execute(() -> ApiClient.getOrderApi().getHistory(0, 50, AuthSession.getAccessToken()));
    }

    public Single<ApiResponse> rateOrder(String orderId, Integer rating) {
        return ApiCallExecutor.execute(() -> ApiClient.getOrderApi().rateOrder(orderId, rating, AuthSession.getAccessToken()));
    }

    /** Sends the order to the store; the answer's data is the order as the server has it now. */
    public Single<ApiResponse<OrderDto2>> postOrder(OrderRequest request) {
        return ApiCallExecutor.execute(() -> ApiClient.getOrderApi().postOrder(request, AuthSession.getAccessToken()));
    }

    /** Reads the order again and keeps it as the current order; emits its id. */
    public Observable<String> reloadOrder(String orderId) {
        return Observable.just(orderId)
                .flatMap(id -> ApiCallExecutor.execute(() -> ApiClient.getOrderApi().getOrderById(id, AuthSession.getAccessToken(), id)).toObservable())
                .map(response -> {
                    setCurrentOrder(data(response, OrderDto2.class));
                    return currentOrder.getOrderId();
                });
    }

    public void setCurrentOrder(OrderDto2 order) {
        currentOrder = order;
    }

    public void clearCurrentOrder() {
        currentOrder = null;
    }

    /** Creates the order (an Orders/Create body) with the token given, or the signed-in user's. */
    public Single<ApiResponse> createOrder(JsonObject order, String token) {
        return ApiCallExecutor.execute(() -> ApiClient.getOrderApi().createOrder(order, token != null ? token : AuthSession.getAccessToken()));
    }

    /** Places a new order at the same store with the same items and quantities. */
    public Single<OrderDto> repeatOrder(Order order) {
        return create(order.store.id, order.orderItems, new JsonObject());
    }

    /** Places the store's draft (cart) as a new order, for the draft's refrigerator, with its promo codes. */
    public Single<OrderDto> createOrder(OrderDto draft) {
        JsonObject body = new JsonObject();
        body.addProperty("refrigeratorId", draft.refrigeratorId);
        if (draft.promoCodes != null) {
            body.add("promoCodes", JsonUtils.getGson().toJsonTree(draft.promoCodes));
        }
        return create(draft.storeId, draft.cartItems, body);
    }

    private Single<OrderDto> create(String storeId, List<?> lines, JsonObject body) {
        body.addProperty("storeId", storeId);
        JsonArray items = new JsonArray();
        if (lines != null) {
            for (Object line : lines) {
                items.add(JsonUtils.getGson().toJsonTree(line));
            }
        }
        body.add("items", items);
        return ApiCallExecutor.execute(() -> ApiClient.getOrderApi().createOrder(body, AuthSession.getAccessToken()))
                .map(response -> data(response, OrderDto.class));
    }

    /** The order as the server has it now (force: the server has no cached copy to skip). */
    public Single<OrderDto2> fetchOrder(String orderId, boolean force) {
        return ApiCallExecutor.execute(() -> ApiClient.getOrderApi().fetchOrder(orderId, AuthSession.getAccessToken()))
                .map(response -> response.data);
    }

    /** Sets how the unpaid order is paid: the instrument (none keeps the order's) and the tips. */
    public Single<OrderDto2> payOrder(String orderId, PaymentInstrument instrument, String customerId, BigDecimal tips) {
        return ApiCallExecutor.execute(() -> ApiClient.getOrderApi().payOrder(orderId,
                        instrument != null ? instrument.getId() : null,
                        instrument != null ? instrument.paymentType.getValue() : null,
                        customerId, tips, AuthSession.getAccessToken()))
                .map(response -> response.data);
    }
}
