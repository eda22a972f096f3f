package com.mirotra.customer.core.auth.network;

import results.ResultDto2;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service for the account calls.
 */
public interface AuthApi {

    class RefreshTokenRequest {
        public final String refreshToken;

        public RefreshTokenRequest(String refreshToken) {
            this.refreshToken = refreshToken;
        }
    }

    @POST("Account/RefreshToken")
    Call<ResultDto2> refreshToken(@Body RefreshTokenRequest request);
}
