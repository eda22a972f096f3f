package com.mirotra.customer.core.auth.network;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.auth.error.RefreshTokenMissingError;
import com.mirotra.customer.core.common.network.ApiCallExecutor;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.mirotra.customer.core.common.utils.ApiClient;

import java.io.IOException;

import api.ApiResponse;
import results.ResultDto;
import retrofit2.Response;
import rx.Single;

/**
 * Account calls of the signed-in session.
 */
public class AuthService {

    /**
     * Trades the stored refresh token for new tokens and keeps them. Runs on the calling thread.
     */
    public ResultDto refreshToken() throws IOException {
        String refreshToken = AuthSession.getRefreshToken();
        if (refreshToken == null) {
            throw new RefreshTokenMissingError();
        }
        Response<ResultDto> response = ApiClient.getAuthApi().refreshToken(new AuthApi.RefreshTokenRequest(refreshToken)).execute();
        ResultDto result = response.body();
        if (result == null || result.data == null) {
            throw new PosErrorContainer(result, null);
        }
        AuthSession.save(result.data);
        return result;
    }

    /** Asks for a one-time sign-in code for the e-mail, with the captcha's token. */
    public Single<ApiResponse> requestTokenByCaptcha(String email, String captchaToken) {
        AuthApi.CaptchaRequest request = new AuthApi.CaptchaRequest(captchaToken);
        request.email = email;
        return ApiCallExecutor.execute(() -> ApiClient.getAuthApi().requestToken(request));
    }
}
