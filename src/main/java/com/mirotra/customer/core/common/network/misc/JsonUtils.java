package com.mirotra.customer.core.common.network.misc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * The one Gson the app reads and writes JSON with, the server's included.
 */
public final class JsonUtils {
    private static final Gson GSON = new GsonBuilder().create();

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
