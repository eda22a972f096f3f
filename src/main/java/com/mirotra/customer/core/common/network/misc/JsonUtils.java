package com.mirotra.customer.core.common.network.misc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mirotra.customer.core.common.serialization.WeekPeriodGsonFactory;

import java.lang.reflect.Type;

/**
 * The one Gson the app reads and writes JSON with, the server's included. Opening periods go
 * through WeekPeriodGsonFactory.
 */
public final class JsonUtils {
    private static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new WeekPeriodGsonFactory()).create();

    private JsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
