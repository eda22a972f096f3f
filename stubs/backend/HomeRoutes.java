package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend replacement: the home screen's tiles and the regions. The tile layout is in home.json
 * ({containerId, type}); each tile is filled from the current state (the user's points and card,
 * the tenant's main store, the stores, the menu's new and popular items); a guest gets no points
 * or card tiles, a user without a card no card tiles. The regions are
 * answered with the tenant (StoreDto: regions, selectedRegionId; no suggestion); the chosen
 * one is kept per user, or per session id for a guest.
 */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "HomeScreen/GetItems", HomeRoutes::getItems);
        server.route("GET", "Regions/Get", StoreRoutes::tenantReply);
        server.route("POST", "Regions/Select", HomeRoutes::selectRegion);
    }

    private static Object getItems(Request request) {
        JsonObject user = request.userOrNull();
        State state = request.state();
        String mainStoreId = Json.str(state.object("tenant"), "mainStoreId");
        JsonArray tiles = new JsonArray();
        for (JsonElement t : state.array("home")) {
            JsonObject tile = t.getAsJsonObject().deepCopy();
            String type = Json.str(tile, "type");
            if (user == null && "POINTS".equals(type) || ("QR".equals(type) || "SMALL_QR".equals(type))
                    && (user == null || Json.str(ProfileRoutes.profile(user), "cardId") == null)) {
                continue;
            }
            if (user != null) {
                JsonObject profile = ProfileRoutes.profile(user);
                tile.add("points", profile.get("points"));
                tile.add("cardId", profile.get("cardId"));
            }
            if ("MAIN_STORE".equals(type)) {
                tile.add("store", StoreRoutes.store(state, mainStoreId, user));
            } else if ("STORES".equals(type)) {
                tile.addProperty("storeCount", state.array("stores").size());
            } else if ("NEW_ITEM".equals(type) || "POPULAR_ITEMS".equals(type)) {
                tile.add("items", menuItems(state, mainStoreId, "NEW_ITEM".equals(type) ? "isNew" : "isPopular"));
            }
            tiles.add(tile);
        }
        int offset = request.query("offset") == null ? 0 : Integer.parseInt(request.query("offset"));
        int limit = request.query("limit") == null ? tiles.size() : Integer.parseInt(request.query("limit"));
        JsonObject data = new JsonObject();
        data.add("items", Json.page(tiles, offset, limit));
        data.addProperty("totalCount", tiles.size());
        return Reply.ok(data);
    }

    private static JsonArray menuItems(State state, String storeId, String flag) {
        JsonArray items = new JsonArray();
        JsonObject menu = state.object("menus").getAsJsonObject(storeId);
        for (JsonElement category : menu == null ? new JsonArray() : Json.arrayOf(menu, "categories")) {
            for (JsonElement item : Json.arrayOf(category.getAsJsonObject(), "items")) {
                if (Json.bool(item.getAsJsonObject(), flag)) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    private static Object selectRegion(Request request) {
        String regionId = request.param("regionId");
        if (request.state().find("regions", "id", regionId) == null) {
            throw Reply.fail("REGION_NOT_FOUND", "No region " + regionId);
        }
        StoreRoutes.regionChooser(request).addProperty("regionId", regionId);
        return StoreRoutes.tenantReply(request);
    }
}
