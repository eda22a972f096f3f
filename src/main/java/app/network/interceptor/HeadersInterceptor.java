/*
 * Adds server version, client type and session id headers, plus the tenant alias when one is
 * configured, to requests whose host is in the allowed-hosts setting. Requests to other hosts
 * proceed with only a rebuild.
 */
package app.network.interceptor;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.SessionHelper;
import com.mirotra.customer.core.common.network.ClientType;
import com.mirotra.customer.core.common.network.NetworkErrors;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class HeadersInterceptor implements Interceptor {
    public static final String SERVER_VERSION_HEADER = "YPOS-ServerVersion";
    public static final String TENANT_ALIAS_HEADER = "TenantAlias";
    public static final String CLIENT_TYPE_HEADER = "ClientType";
    public static final String SESSION_ID_HEADER = "SessionId";
    /**
     * This is read once, when the class is initialized. Application must already be set up by
     * then, and later changes to the tenant alias setting are not picked up.
     */
    private static final String tenantAlias = Application.getInstance().getSettings().getTenantAlias();
    public final static String clientType = ClientType.ANDROID.typeValue;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        // ServerVersion, ClientType and SessionId headers are added only for api server calls
        boolean isInternalServerCall = Application.getInstance().getSettings().getAllowedHosts().contains(request.url().host());
        if (isInternalServerCall) {
            // Server version and session id are fetched on every call, so each request carries the
            // current values. addHeader appends rather than replaces.
            builder.addHeader(SERVER_VERSION_HEADER, NetworkErrors.getServerVersion());
            builder.addHeader(CLIENT_TYPE_HEADER, clientType);
            builder.addHeader(SESSION_ID_HEADER, SessionHelper.getSessionId());

            if (tenantAlias != null) {
                builder.addHeader(TENANT_ALIAS_HEADER, tenantAlias);
            }
        }

        request = builder.build();
        return chain.proceed(request);

    }

}
