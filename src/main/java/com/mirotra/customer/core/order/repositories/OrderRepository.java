package com.mirotra.customer.core.order.repositories;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.common.network.ApiCallExecutor;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderResponse;
import com.mirotra.customer.core.order.vo.Order;

import api.ApiResponse;
import si.i_2;

/**
 * The order calls of the order screen: read, cancel, rate and repeat an order.
 */
public class OrderRepository {

    private static <T> T data(Object response, Class<T> type) {
        return JsonUtils.getGson().fromJson(JsonUtils.getGson().toJsonTree(((ApiResponse) response).data), type);
    }

    public i_2<OrderResponse> getOrder(String orderId) {
        return ApiCallExecutor.execute(() -> ApiClient.getOrderService().getOrder(orderId, AuthSession.getAccessToken()))
                .o(response -> data(response, OrderResponse.class));
    }

    public i_2<OrderResponse> cancelOrder(String orderId) {
        return ApiCallExecutor.execute(() -> ApiClient.getOrderService().cancelOrder(orderId, AuthSession.getAccessToken()))
                .o(response -> data(response, OrderResponse.class));
    }

    public i_2<OrderResponse> rateOrder(String orderId, Integer rating) {
        return ApiCallExecutor.execute(() -> ApiClient.getOrderService().rateOrder(orderId, rating, AuthSession.getAccessToken()))
                .o(response -> data(response, OrderResponse.class));
    }

    /** Places a new order at the same store with the same items and quantities. */
    public i_2<OrderDto> repeatOrder(Order order) {
        JsonObject body = new JsonObject();
        body.addProperty("storeId", order.store.id);
        JsonArray items = new JsonArray();
        if (order.orderItems != null) {
            for (OrderDto line : order.orderItems) {
                items.add(JsonUtils.getGson().toJsonTree(line));
            }
        }
        body.add("items", items);
        return ApiCallExecutor.execute(() -> ApiClient.getOrderService().createOrder(body, AuthSession.getAccessToken()))
                .o(response -> data(response, OrderDto.class));
    }
}
