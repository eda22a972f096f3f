/*
 * Works on each request: an empty or missing Order header leaves the request unchanged apart from
 * a rebuild.
 */
package app.network.interceptor;

import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * OkHttp interceptor for moving order token from the Order header to the SESSIONID header.
 */
public class OrderSessionInterceptor implements Interceptor {
    public static final String ORDER_HEADER = "Order";
    private static final String SESSIONID_HEADER = "SESSIONID";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String orderToken = request.header(ORDER_HEADER);
        Request.Builder builder = request.newBuilder();
        if (!TextUtils.isEmpty(orderToken)) {
            builder.removeHeader(ORDER_HEADER);
            // addHeader appends, so any SESSIONID value already on the request stays alongside the
            // order token.
            builder.addHeader(SESSIONID_HEADER, orderToken);
        }
        request = builder.build();
        return chain.proceed(request);
    }
}
