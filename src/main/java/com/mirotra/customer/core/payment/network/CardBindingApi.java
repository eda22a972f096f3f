package com.mirotra.customer.core.payment.network;

import api.ApiResponse;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import si.i_2;

/**
 * Saving a card through the processor's web form: bind opens a binding (the form's URL, the URL
 * the form returns to, and its reference), status reads how it ended.
 */
public interface CardBindingApi {

    @POST("Cards/Bind")
    i_2<ApiResponse<Binding>> bind(@Query("storeId") String storeId);

    @GET("Cards/BindStatus")
    i_2<ApiResponse<Binding>> status(@Query("reference") String reference);

    class Binding {
        public String formUrl;
        public String callbackUrl;
        public String reference;
        /** CREATED, PAID (the card is saved) or DECLINED. */
        public String status;
    }
}
