package com.mirotra.customer.core.common.utils;

import com.yumasoft.ypos.toki.customer.R;
import android.os.Handler;
import android.os.Looper;
import android.content.Context;
import android.util.TypedValue;

import com.mirotra.customer.core.auth.network.AuthApi;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.DeviceStorage;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.messages.network.MessagesApi;
import com.mirotra.customer.core.payment.network.CardBindingApi;
import com.mirotra.customer.core.payment.network.SingleCallAdapterFactory;
import com.mirotra.customer.core.payment.network.SessionAuthInterceptor;
import com.mirotra.customer.core.order.network.OrderApi;
import com.mirotra.customer.core.store.network.StoresApi;
import com.google.gson.JsonSyntaxException;

import devices.DeviceInfo;

import app.network.interceptor.AuthInterceptor;
import app.network.interceptor.AuthorizationInterceptor;
import app.network.interceptor.BodyLoggingInterceptor;
import app.network.interceptor.HeadersInterceptor;
import app.network.interceptor.HttpLoggingInterceptor;
import app.network.interceptor.OrderSessionInterceptor;
import app.network.interceptor.RequestTimingInterceptor;
import app.network.interceptor.TrackingInterceptor;
import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.profile.api.ProfileApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit services of the app's server, all on one OkHttp client and the base URL from the
 * settings, answering on the main thread. AuthorizationInterceptor runs as a network interceptor, so that the Auth header is
 * still on the request that AuthInterceptor reads from the response.
 */
public final class ApiClient {
    private static Retrofit retrofit;

    private ApiClient() {
    }

    private static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new SessionAuthInterceptor())
                    .addInterceptor(new HeadersInterceptor())
                    .addInterceptor(new OrderSessionInterceptor())
                    .addInterceptor(new TrackingInterceptor())
                    .addInterceptor(new RequestTimingInterceptor())
                    .addInterceptor(new AuthInterceptor())
                    .addNetworkInterceptor(new AuthorizationInterceptor())
                    .addNetworkInterceptor(new HttpLoggingInterceptor())
                    .addNetworkInterceptor(new BodyLoggingInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(Application.getInstance().getSettings().getApiBaseUrl())
                    .client(client)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create(JsonUtils.getGson()))
                    .addCallAdapterFactory(new SingleCallAdapterFactory())
                    .build();
        }
        return retrofit;
    }

    public static AuthApi getAuthApi() {
        return retrofit().create(AuthApi.class);
    }

    public static CardBindingApi getCardBindingApi() {
        return retrofit().create(CardBindingApi.class);
    }

    /**
     * True when the DER-encoded certificate is in its validity period and the system's trust
     * store vouches for it; false for anything else, a missing or unreadable certificate included.
     */
    public static boolean isTrustedCertificate(byte[] certificate) {
        if (certificate == null) {
            return false;
        }
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certificate));
            cert.checkValidity();
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    ((X509TrustManager) manager).checkServerTrusted(new X509Certificate[]{cert}, cert.getPublicKey().getAlgorithm());
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static ProfileApi getProfileApi() {
        return retrofit().create(ProfileApi.class);
    }

    public static OrderApi getOrderApi() {
        return retrofit().create(OrderApi.class);
    }

    public static MessagesApi getMessagesApi() {
        return retrofit().create(MessagesApi.class);
    }

    /** The store paths. */
    public static StoresApi getStoresApi() {
        return retrofit().create(StoresApi.class);
    }

    /** The context in the app's theme, for dialogs opened from any screen. */
    public static Context getThemedContext(Context context) {
        return new android.view.ContextThemeWrapper(context, R.style.AppTheme);
    }

    /** True when a captcha site key is stored on the device, which then takes the place of the configured one. */
    public static boolean useStoredSiteKey() {
        return DeviceStorage.getStoredSiteKey() != null;
    }

    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** A Retrofit service of the app's server, for the services without an accessor of their own. */
    public static <T> T getService(Class<T> service) {
        return retrofit().create(service);
    }

    /**
     * The vending device a scanned QR code names: a JSON object with deviceId and deviceCode.
     * Other text gives null.
     */
    public static DeviceInfo parseVendingQr(String contents) {
        try {
            return JsonUtils.getGson().fromJson(contents, DeviceInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
