/*
 * Retrofit service for saved cards. getCards lists them for a store, and deleteCard removes one by
 * id, sending a token along with the store.
 */
package com.mirotra.customer.core.payment.network;

import api.ApiResponse;
import paymentresponses.CardsResponse;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Single;

/**
 * The customer's cards saved at the processor.
 */
public interface CardsApi {

    @GET("Cards/Get")
    Single<CardsResponse> getCards(@Query("storeId") String storeId);

    @POST("Cards/Delete")
    Single<ApiResponse> deleteCard(@Query("cardId") String cardId, @Query("storeId") String storeId,
            @Query("token") String token);
}
