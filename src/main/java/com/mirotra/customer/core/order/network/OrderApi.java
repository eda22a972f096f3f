package com.mirotra.customer.core.order.network;

import api.ApiResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Retrofit service for the order calls. The Order header carries the order's session, which
 * OrderSessionInterceptor sends as SESSIONID.
 */
public interface OrderApi {

    @GET("Orders/GetById")
    Call<ApiResponse> getOrderById(@Query("orderId") String orderId, @Header("Auth") String token, @Header("Order") String orderSession);
}
