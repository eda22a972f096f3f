/*
 * Two promo calls: a POST that sends a PromoRequest page to Promo/GetFiltered, and a GET for the
 * caller's personal promos. Each returns a Call that the caller executes, with the token sent in
 * the Auth header.
 */
package com.mirotra.customer.core.promo.network;

import com.mirotra.customer.core.promo.network.dto.PromoRequest;

import promoresponses.PersonalPromosResponse;
import promoresponses.PromosResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit service for promo campaigns; the token goes in the "Auth" header.
 */
public interface PromoApi {
    @POST("Promo/GetFiltered")
    Call<PromosResponse> getFilteredPromos(@Body PromoRequest request, @Header("Auth") String authToken);

    @GET("Promo/GetPersonal")
    Call<PersonalPromosResponse> getPersonalPromos(@Header("Auth") String authToken);
}
