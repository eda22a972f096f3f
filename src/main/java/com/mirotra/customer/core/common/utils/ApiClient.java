package com.mirotra.customer.core.common.utils;

import com.mirotra.customer.core.auth.network.AuthApi;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.order.network.OrderApi;
import com.mirotra.customer.core.regions.RegionsApi;

import app.network.interceptor.AuthInterceptor;
import app.network.interceptor.AuthorizationInterceptor;
import app.network.interceptor.BodyLoggingInterceptor;
import app.network.interceptor.HeadersInterceptor;
import app.network.interceptor.HttpLoggingInterceptor;
import app.network.interceptor.OrderSessionInterceptor;
import app.network.interceptor.RequestTimingInterceptor;
import app.network.interceptor.TrackingInterceptor;
import app.profile.api.ProfileApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit services of the app's server, all on one OkHttp client and the base URL from the
 * settings. AuthorizationInterceptor runs as a network interceptor, so that the Auth header is
 * still on the request that AuthInterceptor reads from the response.
 */
public final class ApiClient {
    private static Retrofit retrofit;

    private ApiClient() {
    }

    private static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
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
                    .addConverterFactory(GsonConverterFactory.create(JsonUtils.getGson()))
                    .build();
        }
        return retrofit;
    }

    public static AuthApi getAuthApi() {
        return retrofit().create(AuthApi.class);
    }

    public static ProfileApi getProfileService() {
        return retrofit().create(ProfileApi.class);
    }

    public static OrderApi getOrderService() {
        return retrofit().create(OrderApi.class);
    }

    public static RegionsApi getRegionsService() {
        return retrofit().create(RegionsApi.class);
    }
}
