package com.mirotra.customer.core.payment.network;

import android.text.TextUtils;

import com.mirotra.customer.core.auth.AuthSession;

import java.io.IOException;

import app.network.interceptor.AuthorizationInterceptor;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the signed-in customer's token as the Auth header on calls whose service methods take no
 * token (the payment services); a call that names its own Auth header keeps it.
 */
public class SessionAuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = AuthSession.getAccessToken();
        if (request.header(AuthorizationInterceptor.AUTH_HEADER) == null && !TextUtils.isEmpty(token)) {
            request = request.newBuilder().header(AuthorizationInterceptor.AUTH_HEADER, token).build();
        }
        return chain.proceed(request);
    }
}
