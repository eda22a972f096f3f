package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Backend replacement: the server's answer envelope, {"data": ..., "errors": [{"code", "message"}]},
 * which the app reads as ApiResponse/ResponseWrapper.
 */
public final class Reply {
    private Reply() {
    }

    /** A route's early answer with an HTTP status and a body. */
    static final class Failure extends RuntimeException {
        final int status;
        final JsonElement body;

        Failure(int status, JsonElement body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    /** A route's answer that sends the client on to another URL (HTTP 302). */
    static final class Redirect {
        final String location;

        Redirect(String location) {
            this.location = location;
        }
    }

    static Redirect redirect(String location) {
        return new Redirect(location);
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        reply.add("errors", new JsonArray());
        return reply;
    }

    /** The envelope with the payload also under "result", where the app's list responses read it. */
    static JsonObject okAsResult(JsonObject result) {
        JsonObject reply = ok(result);
        reply.add("result", result);
        return reply;
    }

    public static JsonObject error(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject reply = new JsonObject();
        reply.add("data", JsonNull.INSTANCE);
        reply.add("errors", errors);
        return reply;
    }

    static Failure fail(int status, JsonElement body) {
        return new Failure(status, body);
    }

    /** Ends the route with an error envelope (HTTP 200, as the app reads errors from the body). */
    static Failure fail(String code, String message) {
        return new Failure(200, error(code, message));
    }
}
