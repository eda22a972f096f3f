package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Backend replacement: small helpers for reading the JSON of requests and data files.
 */
final class Json {
    private static final String[] ISO_FORMATS = {
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"
    };

    private Json() {
    }

    /** The field as a string, or null when absent or JSON null. */
    static String str(JsonObject object, String key) {
        JsonElement e = object == null ? null : object.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean bool(JsonObject object, String key) {
        JsonElement e = object == null ? null : object.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    static int integer(JsonObject object, String key, int fallback) {
        JsonElement e = object == null ? null : object.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    static JsonArray arrayOf(JsonObject object, String key) {
        JsonElement e = object.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            object.add(key, e);
        }
        return e.getAsJsonArray();
    }

    /** The store filter of a request, sent as {"filter": {...}} or as the body itself. */
    static JsonObject filter(JsonObject body) {
        return body.has("filter") && body.get("filter").isJsonObject() ? body.getAsJsonObject("filter") : body;
    }

    /** A filter's criteria list (sent as "criteria", or "conditions"), empty when missing. */
    static JsonArray criteria(JsonObject filter) {
        for (String key : new String[] {"criteria", "conditions"}) {
            if (filter.has(key) && filter.get(key).isJsonArray()) {
                return filter.getAsJsonArray(key);
            }
        }
        return new JsonArray();
    }

    /** The values a criterion {key, value or values} names. */
    static JsonArray criterionValues(JsonObject criterion) {
        JsonArray values = criterion.has("values") && criterion.get("values").isJsonArray()
                ? criterion.getAsJsonArray("values").deepCopy() : new JsonArray();
        if (criterion.has("value") && !criterion.get("value").isJsonNull()) {
            values.add(criterion.get("value"));
        }
        return values;
    }

    /** The object under key, made (and kept) empty when missing. */
    static JsonObject objectOf(JsonObject object, String key) {
        JsonElement e = object.get(key);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            object.add(key, e);
        }
        return e.getAsJsonObject();
    }

    static boolean containsString(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (!e.isJsonNull() && e.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** Items [offset, offset + count) of the array. */
    static JsonArray page(JsonArray all, int offset, int count) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(offset, 0); i < all.size() && page.size() < count; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** Reads a date sent as ISO 8601, as epoch milliseconds or in Gson's default US format. */
    static Date date(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        if (value.matches("-?\\d{9,}")) {
            return new Date(Long.parseLong(value));
        }
        for (String format : ISO_FORMATS) {
            SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return f.parse(value);
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        try {
            return DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US).parse(value);
        } catch (ParseException e) {
            throw Reply.fail("INVALID_DATE", "Cannot read date " + value);
        }
    }

    static String iso(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }
}
