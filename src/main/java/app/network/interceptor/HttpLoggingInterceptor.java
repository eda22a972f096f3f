/*
 * Logs one line when a request starts and one when its response arrives. The lines give the
 * method, the masked URL, the protocol, the body size, the status and the duration, and the timing
 * is also reported to a RequestTimer. A caller can suppress both lines with a NO-LOGGING or
 * NO-LOGGING-R header, which is stripped before sending, but non-2xx responses are still logged as
 * errors. An IOException from the chain is recorded on the timer and rethrown.
 */
package app.network.interceptor;

import android.text.TextUtils;

import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.RequestTimer;
import com.mirotra.customer.core.common.utils.ListUtils;

import okhttp3.Connection;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class HttpLoggingInterceptor implements Interceptor {

    public static final String NO_LOGGING_HEADER = "NO-LOGGING";
    public static final String NO_LOGGING_VALUE = NO_LOGGING_HEADER + ": true";

    public static final String NO_LOGGING_R_HEADER = "NO-LOGGING-R";
    public static final String NO_LOGGING_R_VALUE = NO_LOGGING_R_HEADER + ": true";

    public static final String ACCESS_TOKEN_PARAM = "access_token=";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Action1 successLogger;
    private final Action1 failureLogger;

    // mask access_token
    public static String maskAccessToken(String message, boolean isDebugMode) {
        if (TextUtils.isEmpty(message)) {
            return message;
        }
        int index = message.indexOf(ACCESS_TOKEN_PARAM);
        if (index == -1) {
            return message;
        }
        index += ACCESS_TOKEN_PARAM.length();
        return message.substring(0, index) + "<removed>";
    }

    public HttpLoggingInterceptor() {
        successLogger = message -> {
            Logger.debug((String) message);
        };
        failureLogger = message -> {
            Logger.error((String) message);
        };
    }

    private static String protocolName(Protocol protocol) {
        // Any protocol other than HTTP_1_0 is labelled HTTP/1.1.
        return (protocol == Protocol.HTTP_1_0 ? "HTTP/1.0" : "HTTP/1.1");
    }

    private static String urlToString(HttpUrl url) {
        return url.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        RequestTimer requestTimer = RequestTimer.create();
        requestTimer.start();
        try {
            Request request = chain.request();

            RequestBody requestBody = request.body();
            boolean hasRequestBody = requestBody != null;
            boolean needsLogging = true;
            // The marker header is removed before proceeding so it is not sent. If both markers
            // are present, only NO-LOGGING is removed.
            if (!ListUtils.isEmpty(request.headers().values(NO_LOGGING_HEADER))) {
                request = request.newBuilder().removeHeader(NO_LOGGING_HEADER).build();
                needsLogging = false;
            } else if (!ListUtils.isEmpty(request.headers().values(NO_LOGGING_R_HEADER))) {
                request = request.newBuilder().removeHeader(NO_LOGGING_R_HEADER).build();
                needsLogging = false;
            }

            Connection connection = chain.connection();
            // connection() is null unless this runs as a network interceptor, and in that case
            // HTTP/1.1 is printed.
            Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;

            String requestStartMessage = "--> " + request.method() + ' '
                    + maskAccessToken(urlToString(request.url()), false) + ' ' + protocolName(protocol);
            if (hasRequestBody) {
                // contentLength() returns -1 when the size is unknown, and that value is printed
                // as it stands.
                requestStartMessage +=
                        " (" + requestBody.contentLength() + "-byte body)";
            }

            if (needsLogging) {
                successLogger.call(requestStartMessage);
            }

            long startNs = System.nanoTime();
            Response response = chain.proceed(request);
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

            ResponseBody responseBody = response.body();

            int responseCode = response.code();

            // A 2xx code uses the debug logger. Any other code, such as 404, uses the error logger
            // and is logged even when logging was suppressed.
            Action1 logger = responseCode >= 200 && responseCode < 300 ? successLogger : failureLogger;
            boolean logAsFailure = logger == failureLogger;
            if (logAsFailure || needsLogging) {
                String responseMessage = "<-- " + request.method() + ' ' + responseCode + ' ' +
                        maskAccessToken(response.request().url().toString(), false) + ' ' +
                        response.message() + " (" + tookMs + "ms)";
                logger.call(responseMessage);
            }

            // update request timer
            requestTimer.onSuccess(tookMs);

            // The timer treats every received response as a success, whatever its status code.
            return response;
        } catch (IOException e) {
            // update request timer
            requestTimer.onFailure(e);
            // Only IOException updates the timer before being rethrown to the caller; other
            // exception types skip the timer.
            throw e;
        }
    }

}
