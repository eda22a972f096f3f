/*
 * Logs each request URL at info level before sending, and again with the elapsed time once the
 * response returns.
 */
package app.network.interceptor;

import com.mirotra.customer.core.common.helpers.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class RequestTimingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.nanoTime();
        Logger.info(String.format("Sending request %s", request.url()));

        Response response = chain.proceed(request);

        long t2 = System.nanoTime();
        // Nanoseconds are divided by 1e6 and printed to one decimal place; for example, 12,345,678
        // ns shows as 12.3ms. If proceed throws, no second line is logged.
        Logger.info(String.format("Received response for %s in %.1fms%n", response.request().url(), (t2 - t1) / 1e6d));

        return response;

    }

}
