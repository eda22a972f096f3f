package com.mirotra.customer.core.payment.network;

import api.ApiResponse;
import paymentresponses.CardsResponse;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import si.i_2;

/**
 * The customer's cards saved at the processor.
 */
public interface CardsApi {

    @GET("Cards/Get")
    i_2<CardsResponse> getCards(@Query("storeId") String storeId);

    @POST("Cards/Delete")
    i_2<ApiResponse> deleteCard(@Query("cardId") String cardId, @Query("storeId") String storeId,
            @Query("token") String token);
}
