package com.mirotra.customer.core.auth.network;

import com.mirotra.customer.core.auth.network.dto.LoginMethod;

import java.util.Date;

import api.ApiResponse;
import results.ResultDto;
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

    /** The body of the captcha-protected account calls; each sends the fields it needs. */
    class CaptchaRequest {
        public String email;
        public String phone;
        public String code;
        public String newPassword;
        public String firstName;
        public String lastName;
        public String enteredPhone;
        public Date eta;
        public LoginMethod loginMethod;
        public final String captchaToken;

        public CaptchaRequest(String captchaToken) {
            this.captchaToken = captchaToken;
        }
    }

    @POST("Account/RefreshToken")
    Call<ResultDto> refreshToken(@Body RefreshTokenRequest request);

    /** Sends a one-time sign-in code to the e-mail or phone. */
    @POST("Account/RequestTokenByCaptcha")
    Call<ApiResponse> requestToken(@Body CaptchaRequest request);

    /** Sends the code that resetPassword needs to the phone. */
    @POST("Account/SendVerification")
    Call<ApiResponse> sendVerification(@Body CaptchaRequest request);

    @POST("Account/ResetPassword")
    Call<ApiResponse> resetPassword(@Body CaptchaRequest request);

    /** Creates the account and gives back its tokens. */
    @POST("Account/SignUp")
    Call<ResultDto> signUp(@Body CaptchaRequest request);
}
