/*
 * Retrofit endpoints for web-form payments, each a Single built from query parameters.
 * createPayment starts a payment for an order's amount with a chosen processor, and
 * getPaymentStatus checks it by order, store and card.
 */
package com.mirotra.customer.core.payment.network;

import com.mirotra.customer.core.common.models.PaymentProcessorStatus;

import java.math.BigDecimal;

import api.ApiResponse;
import paymentresponses.PaymentResponse;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Single;

/**
 * Server calls of a web-form payment: create it (or charge a saved card) and read its status.
 */
public interface PaymentsApi {

    /**
     * cardId names a saved card to charge. options is one string, passed on as given.
     */
    @POST("Payments/Create")
    Single<PaymentResponse> createPayment(@Query("orderId") String orderId, @Query("storeId") String storeId,
            @Query("processor") PaymentProcessorStatus processor, @Query("amount") BigDecimal amount,
            @Query("cardId") String cardId, @Query("options") String options);

    @GET("Payments/GetStatus")
    Single<ApiResponse> getPaymentStatus(@Query("orderId") String orderId, @Query("storeId") String storeId,
            @Query("cardId") String cardId);
}
