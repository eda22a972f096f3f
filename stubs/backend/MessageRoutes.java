package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Backend replacement: the messages (events) paths of MessagesApi. Each event in messages.json
 * belongs to a user; a message marked read stays read.
 */
public final class MessageRoutes {
    private static volatile boolean unreadCountLeftOut;

    private MessageRoutes() {
    }

    /** For tests only: true leaves the unread count out of events/GetFiltered's result. */
    public static void setUnreadCountLeftOut(boolean leftOut) {
        unreadCountLeftOut = leftOut;
    }

    static void register(BackendServer server) {
        server.route("POST", "events/GetFiltered", MessageRoutes::getFiltered);
        server.route("GET", "events/GetEvent", MessageRoutes::getEvent);
        server.route("POST", "events/SetEventsRead", MessageRoutes::setEventsRead);
    }

    private static List<JsonObject> userMessages(Request request) {
        String userId = Json.str(request.user(), "id");
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement m : request.state().array("messages")) {
            if (userId.equals(Json.str(m.getAsJsonObject(), "userId"))) {
                messages.add(m.getAsJsonObject());
            }
        }
        return messages;
    }

    /**
     * MessagesRequest {start, size, sortOrder {selector, descending}, criteria [{key, value(s)}]}: the
     * user's messages matching every criterion (IsRead, Type, TenantId), sorted, one page. The
     * result holds the page, the total count, the next start (null at the end) and the count of
     * unread messages.
     */
    private static Object getFiltered(Request request) {
        JsonObject body = request.jsonObject();
        List<JsonObject> found = new ArrayList<>();
        int unread = 0;
        for (JsonObject message : userMessages(request)) {
            if (!Json.bool(message, "isRead")) {
                unread++;
            }
            if (matchesAll(message, Json.criteria(body))) {
                found.add(message);
            }
        }
        JsonObject sort = body.has("sortOrder") && body.get("sortOrder").isJsonObject() ? body.getAsJsonObject("sortOrder") : new JsonObject();
        String selector = Json.str(sort, "selector") == null ? "created" : Json.str(sort, "selector").toLowerCase();
        Comparator<JsonObject> order = Comparator.comparing(m -> String.valueOf(Json.str(m, selector)));
        found.sort(sort.has("descending") && !Json.bool(sort, "descending") ? order : order.reversed());
        JsonArray all = new JsonArray();
        found.forEach(all::add);
        int start = Json.integer(body, "start", 0);
        int size = Json.integer(body, "size", 20);
        JsonObject result = new JsonObject();
        result.add("messages", Json.page(all, start, size));
        result.addProperty("count", all.size());
        result.addProperty("nextKey", start + size < all.size() ? Integer.valueOf(start + size) : null);
        if (!unreadCountLeftOut) {
            result.addProperty("unreadCount", unread);
        }
        return Reply.okAsResult(result);
    }

    private static boolean matchesAll(JsonObject message, JsonArray criteria) {
        for (JsonElement c : criteria) {
            JsonObject criterion = c.getAsJsonObject();
            JsonArray values = Json.criterionValues(criterion);
            String key = String.valueOf(Json.str(criterion, "key")).toLowerCase();
            String field = key.equals("isread") ? "isRead" : key.equals("type") ? "type" : key.equals("tenantid") ? "tenantId" : null;
            if (field != null && values.size() > 0 && !Json.containsString(values, Json.str(message, field))) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject message(Request request, String id) {
        for (JsonObject message : userMessages(request)) {
            if (String.valueOf(id).equals(Json.str(message, "id"))) {
                return message;
            }
        }
        throw Reply.fail("EVENT_NOT_FOUND", "No message " + id);
    }

    private static Object getEvent(Request request) {
        return Reply.ok(message(request, request.query("eventId")));
    }

    private static Object setEventsRead(Request request) {
        JsonObject body = request.jsonObject();
        for (JsonElement id : Json.arrayOf(body, "eventIds")) {
            message(request, id.getAsString()).addProperty("isRead", true);
        }
        return Reply.ok(null);
    }
}
