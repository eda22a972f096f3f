package com.mirotra.customer.core.payment.network;

import api.ApiResponse;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Single;

/**
 * Saving a card through the processor's web form: bind opens a binding (the form's URL, the URL
 * the form returns to, and its reference), status reads how it ended.
 */
public interface CardBindingApi {

    @POST("Cards/Bind")
    Single<ApiResponse<Binding>> bind(@Query("storeId") String storeId);

    @GET("Cards/BindStatus")
    Single<ApiResponse<Binding>> status(@Query("reference") String reference);

    class Binding {
        public String formUrl;
        public String callbackUrl;
        public String reference;
        /** CREATED, PAID (the card is saved) or DECLINED. */
        public String status;
    }
}
