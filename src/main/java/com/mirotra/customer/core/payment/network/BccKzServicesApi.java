package com.mirotra.customer.core.payment.network;

import fi.h0_2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface BccKzServicesApi {

    /**
     * Each map entry becomes one form field; the caller supplies the complete URL.
     */
    @FormUrlEncoded
    @POST
    Call<h0_2> getForm(
        @Url String url,
        @FieldMap Map<String, String> body
    );
}
