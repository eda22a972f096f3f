/*
 * Each method returns an unexecuted Retrofit Call, and every call sends the user's token in the
 * Auth header. Order ids travel as the orderId query parameter, never in a body.
 */
package com.mirotra.customer.core.order.network;

import api.ApiResponse;
import app.network.response.OrderListResponse;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.order.network.dtos.OrderRequest;
import com.mirotra.customer.core.order.network.dtos.OrderResponse;
import retrofit2.Call;
import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service for the order calls. The Order header carries the order's session, which
 * OrderSessionInterceptor sends as SESSIONID.
 */
public interface OrderApi {

    /**
     * The result is a raw ApiResponse, so its payload is not read into any order class. This is
     * the only call that also sends the Order session header.
     */
    @GET("Orders/GetById")
    Call<ApiResponse> getOrderById(@Query("orderId") String orderId, @Header("Auth") String token, @Header("Order") String orderSession);

    /**
     * Same endpoint as fetchOrder, but here the payload is read as OrderResponse rather than
     * OrderDto.
     */
    @GET("Orders/Get")
    Call<ApiResponse<OrderResponse>> getOrder(@Query("orderId") String orderId, @Header("Auth") String token);

    /**
     * A POST with no body: the order id in the query is the whole request.
     */
    @POST("Orders/Cancel")
    Call<ApiResponse> cancelOrder(@Query("orderId") String orderId, @Header("Auth") String token);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null rating is not sent at
     * all.
     */
    @POST("Orders/Rate")
    Call<ApiResponse> rateOrder(@Query("orderId") String orderId, @Query("rating") Integer rating, @Header("Auth") String token);

    /**
     * The body carries only the order id, and the answer is read as an OrderDto2.
     */
    @POST("Orders/Submit")
    Call<ApiResponse<OrderDto2>> postOrder(@Body OrderRequest request, @Header("Auth") String token);

    /**
     * Paging is set by the page and size query values. The response is an OrderListResponse, not
     * an ApiResponse.
     */
    @GET("Profile/GetHistory")
    Call<OrderListResponse> getHistory(@Query("page") Integer page, @Query("size") Integer size, @Header("Auth") String token);

    /**
     * Takes a prebuilt JSON tree, such as the one OrderModel.buildOrderRequest makes, and sends it
     * as it stands.
     */
    @POST("Orders/Create")
    Call<ApiResponse> createOrder(@Body JsonObject order, @Header("Auth") String token);

    /** The order read into its class directly (its numeric enum names intact). */
    @GET("Orders/Get")
    Call<ApiResponse<com.mirotra.customer.core.order.network.dtos.OrderDto>> fetchOrder(@Query("orderId") String orderId, @Header("Auth") String token);

    /**
     * Every payment detail goes as a query parameter. The tips BigDecimal is sent as its text, and
     * any null argument is left out of the URL.
     */
    @POST("Orders/Pay")
    Call<ApiResponse<com.mirotra.customer.core.order.network.dtos.OrderDto>> payOrder(@Query("orderId") String orderId, @Query("instrumentId") String instrumentId,
                               @Query("paymentType") Integer paymentType, @Query("customerId") String customerId,
                               @Query("tips") java.math.BigDecimal tips, @Header("Auth") String token);
}
