/*
 * Retrofit endpoints that move one order's card payment along on the server. Every argument is
 * sent as a query parameter, and each call returns a Single.
 */
package com.mirotra.customer.core.payment.network;

import com.mirotra.customer.core.common.models.PaymentProcessorStatus;

import java.math.BigDecimal;

import api.ApiResponse;
import responses.FormPaymentResponse;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Single;

/**
 * Server calls of a card payment outside a web form: authorise (payOrder), take the money
 * (finishOrder) or void it.
 */
public interface PaymentApi {

    /**
     * The answer is a FormPaymentResponse, unlike the other two calls, which return a plain
     * ApiResponse. cardDetails travels as a single string.
     */
    @POST("Payment/PayOrder")
    Single<FormPaymentResponse> payOrder(@Query("orderId") String orderId, @Query("storeId") String storeId,
            @Query("processor") PaymentProcessorStatus processor, @Query("total") BigDecimal total,
            @Query("token") String token, @Query("cardDetails") String cardDetails);

    @POST("Payment/FinishOrder")
    Single<ApiResponse> finishOrder(@Query("orderId") String orderId, @Query("storeId") String storeId,
            @Query("token") String token);

    /**
     * Voiding needs only the order and the store, with no token.
     */
    @POST("Payment/VoidPayment")
    Single<ApiResponse> voidPayment(@Query("orderId") String orderId, @Query("storeId") String storeId);
}
