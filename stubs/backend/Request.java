package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend replacement: one request as a route sees it (query, headers, body, signed-in user).
 */
public final class Request {
    private final HttpExchange exchange;
    private final State state;
    private final Map<String, String> query;
    private final byte[] body;

    Request(HttpExchange exchange, State state) throws IOException {
        this.exchange = exchange;
        this.state = state;
        this.query = parseForm(exchange.getRequestURI().getRawQuery());
        this.body = exchange.getRequestBody().readAllBytes();
    }

    public State state() {
        return state;
    }

    public String query(String name) {
        return query.get(name);
    }

    /** A parameter from the query, else a field of a JSON object body, else a form field. */
    public String param(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        String text = bodyText().trim();
        return text.startsWith("{") ? Json.str(jsonObject(), name) : form().get(name);
    }

    /** The URL this server is reached at, e.g. http://127.0.0.1:8089/. */
    public String baseUrl() {
        return "http://" + header("Host") + "/";
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public int bodySize() {
        return body.length;
    }

    /** The JSON body; an empty body reads as JSON null. */
    public JsonElement json() {
        return body.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(bodyText());
    }

    /** The JSON body as an object (empty when the body is not an object). */
    public JsonObject jsonObject() {
        JsonElement json = json();
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** A form-encoded body's fields. */
    public Map<String, String> form() {
        return parseForm(bodyText());
    }

    /** The bytes of a multipart/form-data part with the given name (the whole body otherwise). */
    public byte[] fileBytes(String name) {
        String type = String.valueOf(header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return body;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so indexes in the text are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd > 0 && part.substring(0, headersEnd).contains("name=\"" + name + "\"")) {
                String content = part.substring(headersEnd + 4, part.length() - 2);
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        throw Reply.fail("EMPTY_FILE", "No part " + name);
    }

    /**
     * The token the app sent: the last "Authorization: Bearer x" header (AuthorizationInterceptor
     * turns "Auth" into it), else a plain "Auth" header.
     */
    public String token() {
        List<String> values = exchange.getRequestHeaders().get("Authorization");
        if (values != null && !values.isEmpty()) {
            String value = values.get(values.size() - 1);
            return value.regionMatches(true, 0, "Bearer ", 0, 7) ? value.substring(7).trim() : value.trim();
        }
        String auth = header("Auth");
        return auth == null || auth.isEmpty() ? null : auth;
    }

    /** The signed-in user, or null for a guest or an unknown/expired token. */
    public JsonObject userOrNull() {
        return state.userByToken(token());
    }

    /** The signed-in user; a missing, unknown or expired token answers USER_NOT_LOGGED_IN. */
    public JsonObject user() {
        JsonObject user = userOrNull();
        if (user == null) {
            throw Reply.fail(200, Reply.error("USER_NOT_LOGGED_IN", "User is not logged in"));
        }
        return user;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
