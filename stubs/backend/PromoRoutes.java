package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend replacement: the promo paths of PromoApi. Promos come from promos.json ("promos", each
 * for some stores; "personal", each for one user).
 */
final class PromoRoutes {
    private PromoRoutes() {
    }

    static void register(BackendServer server) {
        server.route("POST", "Promo/GetFiltered", PromoRoutes::getFiltered);
        server.route("GET", "Promo/GetPersonal", PromoRoutes::getPersonal);
    }

    /**
     * PromoRequest {criteria, start, size}: the promos of the stores named by StoreId
     * conditions (all promos without such a condition), one page, with the next start.
     */
    private static Object getFiltered(Request request) {
        JsonObject body = request.jsonObject();
        JsonObject filter = Json.filter(body);
        JsonArray storeIds = new JsonArray();
        for (JsonElement c : Json.criteria(filter)) {
            JsonObject criterion = c.getAsJsonObject();
            if ("storeid".equalsIgnoreCase(Json.str(criterion, "key"))) {
                storeIds.addAll(Json.criterionValues(criterion));
            }
        }
        JsonArray found = new JsonArray();
        for (JsonElement p : Json.arrayOf(request.state().object("promos"), "promos")) {
            JsonArray promoStores = Json.arrayOf(p.getAsJsonObject(), "storeIds");
            boolean match = storeIds.size() == 0;
            for (JsonElement id : storeIds) {
                match |= Json.containsString(promoStores, id.getAsString());
            }
            if (match) {
                found.add(p);
            }
        }
        int start = Json.integer(body, "start", 0);
        int size = Json.integer(body, "size", 20);
        JsonObject result = new JsonObject();
        result.add("promos", Json.page(found, start, size));
        result.addProperty("nextKey", start + size < found.size() ? Integer.valueOf(start + size) : null);
        return Reply.okAsResult(result);
    }

    private static Object getPersonal(Request request) {
        String userId = Json.str(request.user(), "id");
        JsonArray found = new JsonArray();
        for (JsonElement p : Json.arrayOf(request.state().object("promos"), "personal")) {
            if (userId.equals(Json.str(p.getAsJsonObject(), "userId"))) {
                found.add(p);
            }
        }
        JsonObject result = new JsonObject();
        result.add("promos", found);
        return Reply.okAsResult(result);
    }
}
