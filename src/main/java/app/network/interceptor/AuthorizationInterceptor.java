/*
 * Works on each request: it reads the token from the Auth header, and a request without one passes
 * through with only a rebuild.
 */
package app.network.interceptor;

import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Locale;

/**
 * OkHttp interceptor that turns the Auth header into a Bearer Authorization header.
 */
public class AuthorizationInterceptor implements Interceptor {
    public static final String AUTH_HEADER = "Auth";
    public static final String AUTHORIZATION_HEADER = "Authorization";
    private static final String BEARER_FORMAT = "Bearer %s";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String authToken = request.header(AUTH_HEADER);
        Request.Builder builder = request.newBuilder();
        if (!TextUtils.isEmpty(authToken)) {
            // Auth is removed so it is not sent on. Any earlier Authorization is also dropped so
            // that exactly one remains; for example, Auth: abc becomes Authorization: Bearer abc.
            builder.removeHeader(AUTH_HEADER);
            // Locale.US keeps the formatted header independent of the device locale.
            String authorization = String.format(Locale.US, BEARER_FORMAT, authToken);
            builder.removeHeader(AUTHORIZATION_HEADER);
            builder.addHeader(AUTHORIZATION_HEADER, authorization);
        }
        request = builder.build();
        return chain.proceed(request);
    }
}
