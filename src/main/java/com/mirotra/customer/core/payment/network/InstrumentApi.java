package com.mirotra.customer.core.payment.network;

import com.mirotra.customer.core.payment.models.PaymentCard;

import responses.StandalonePaymentResponse;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Single;

/**
 * Saves a card at the processor on its own (STAND_ALONE processors).
 */
public interface InstrumentApi {

    @POST("Instruments/Create")
    Single<StandalonePaymentResponse> createInstrument(@Body PaymentCard card, @Query("storeId") String storeId,
            @Query("correlationId") String correlationId);
}
