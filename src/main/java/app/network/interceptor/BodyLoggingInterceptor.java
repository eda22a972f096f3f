/*
 * Logs the request and response bodies at debug level for every call, around chain.proceed. The
 * request body is written into an okio Buffer only for the log line, and the request goes on as
 * given. The response body is read fully into memory, logged, and replaced by a new body built
 * from the same string, so later readers still get the content.
 */
package app.network.interceptor;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.mirotra.customer.core.common.helpers.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import okio.Buffer;

public class BodyLoggingInterceptor implements Interceptor {
    public static final boolean LOGGING_ENABLED = true;


    private JsonParser jsonParser;
    private Gson gson;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();


        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            final RequestBody requestBody = copy.body();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                final String reqStr = buffer.readUtf8();
                Logger.debug(String.format("Request body for %s request: %s", request.url().encodedPath(), formatBody(reqStr)));
            }
        } catch (IOException e) {
            // A body that fails to serialize only loses its log line, and the request is still
            // sent.
            Logger.logException(e);
        }

        Response response = chain.proceed(request);

        final ResponseBody body = response.body();
        if (body != null) {
            final String bodyStr = body.string();
            Logger.debug(String.format("Response body for %s request: %s", response.request().url().encodedPath(), formatBody(bodyStr)));
            // Needed because string() consumed the original body, which could not be read again
            // downstream.
            response = response.newBuilder().body(ResponseBody.create(body.contentType(), bodyStr)).build();
        }
        return response;
    }

    /**
     * Returns its input unchanged whichever value LOGGING_ENABLED holds.
     */
    private String formatBody(String original) {
        if (!LOGGING_ENABLED) {
            return original;
        }
        return original;
    }
}
