/*
 * Retries a request once with a refreshed token when a response from an allowed host reports that
 * the user is not logged in. The response body is read to a string and parsed as ApiResponse. A
 * USER_NOT_LOGGED_IN error triggers a token refresh through NetworkErrors' auth service, and the
 * request is then resent with the new token added as an Auth header and tagged RETRY_TAG. When the
 * body was read but no retry replaced the response, a new body is built from the buffered string.
 */
package app.network.interceptor;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.mirotra.customer.core.auth.network.dto.AuthenticationResponseDto;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.common.network.errors.ErrorCode;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.mirotra.customer.core.common.network.misc.JsonUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Objects;

import constants.NetworkConstants;
import api.ApiResponse;
import results.ResultDto;

public class AuthInterceptor implements Interceptor {
    private static final String TAG = "AuthInterceptor";
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (body != null) {
            boolean isInternalServerCall = Application.getInstance().getSettings().getAllowedHosts().contains(response.request().url().host());
            // Both sides are lowercased, so a path ending in account/logout in any letter case
            // counts as the logout call.
            boolean isLogoutCall = response.request().url().encodedPath().toLowerCase().endsWith("Account/Logout".toLowerCase());
            // The resend built below carries RETRY_TAG, so this check stops a second refresh for
            // the same call.
            boolean refreshTokenCall = Objects.equals(response.request().tag(), NetworkConstants.RETRY_TAG);
            boolean haveAuthHeader = !TextUtils.isEmpty(response.request().header(AuthorizationInterceptor.AUTH_HEADER));
            //check if auth error, only in allowed server calls, but not in logout or already retried requests
            if (isInternalServerCall && !isLogoutCall && !refreshTokenCall && haveAuthHeader) {
                // string() consumes the body, so every branch below that keeps this response has
                // to rebuild it from bodyString.
                String bodyString = body.string();
                ApiResponse authResponse = null;
                try {
                    authResponse = JsonUtils.getGson().fromJson(bodyString, ApiResponse.class);
                } catch (JsonSyntaxException e) {
                    // For a body that is not JSON, the error is logged, authResponse stays null,
                    // and the else branch returns the buffered body.
                    Logger.error(TAG, e.toString());
                }

                //refresh token and retry current request
                if (authResponse != null && authResponse.errors != null && !authResponse.errors.isEmpty() && new PosErrorContainer(authResponse, null).hasErrorCode(ErrorCode.USER_NOT_LOGGED_IN)) {
                    try {
                        // The refresh result is used directly, so it must be complete before the
                        // retry. A null result or null data throws inside the try and falls back
                        // to the buffered original response.
                        ResultDto refreshResult = NetworkErrors.getInstance().getAuthService().refreshToken();
                        AuthenticationResponseDto dto = refreshResult.data;

                        Request request = response.request().newBuilder()
                                .addHeader(AuthorizationInterceptor.AUTH_HEADER, dto.token)
                                .tag(NetworkConstants.RETRY_TAG)
                                .build();
                        response = chain.proceed(request);
                    } catch (Exception e) {
                        Logger.logException(e);
                        response = response.newBuilder().body(ResponseBody.create(body.contentType(), bodyString)).build();
                    }
                } else {
                    response = response.newBuilder().body(ResponseBody.create(body.contentType(), bodyString)).build();
                }
            }
        }
        return response;
    }
}
