/*
 * Reports each request's method and path to Analytics before sending it, then the path and status
 * code once a response returns.
 */
package app.network.interceptor;

import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import analytics.Analytics;

public class TrackingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!TextUtils.isEmpty(request.url().toString())) {
            Analytics.trackRequest(request.method(), request.url().encodedPath());
        }
        Response response = chain.proceed(request);
        // If proceed throws, the response event is skipped and only the request is tracked.
        Request requestFromResponse = response.request();
        if ((requestFromResponse != null) && !TextUtils.isEmpty(requestFromResponse.url().toString())) {
            Analytics.trackResponse(requestFromResponse.url().encodedPath(), response.code());
        }
        return response;
    }
}
