package com.mirotra.customer.core.payment.network;

import com.mirotra.customer.core.payment.models.PaymentCard;

import responses.StandalonePaymentResponse;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import si.i_2;

/**
 * Saves a card at the processor on its own (STAND_ALONE processors).
 */
public interface InstrumentApi {

    @POST("Instruments/Create")
    i_2<StandalonePaymentResponse> createInstrument(@Body PaymentCard card, @Query("storeId") String storeId,
            @Query("correlationId") String correlationId);
}
