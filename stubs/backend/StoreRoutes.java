/*
 * Answers the store, tenant, delivery-zone, menu, review, favourite, reservation and vending
 * refrigerator paths from the JSON data held in State, with each handler registered on the server
 * by HTTP method and path in register. Most store answers go through store, which deep-copies the
 * stored record and adds the promo campaigns naming that store, plus isFavorite for the caller, so
 * callers never edit the record in stores.json. getFiltered runs every store through store, keeps
 * those matching the text, every criterion and the distance, sorts them by great-circle distance
 * when a latitude is given, then pages them. openRefrigerator sets doorOpen on the refrigerator
 * record held in State, and doorState later reads it from there.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Backend replacement: the store paths of StoresApi (stores, tenant, delivery zones, menu,
 * reviews, favourites, reservations) and the vending refrigerator paths. Stores come from
 * stores.json, the tenant from tenant.json, menus from menus.json (by store id), reviews,
 * reservations and refrigerators from their files; favourites are kept per user.
 */
final class StoreRoutes {
    private StoreRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "Stores/Get", StoreRoutes::getStore);
        server.route("GET", "Stores/GetTenant", StoreRoutes::getTenant);
        server.route("POST", "Stores/GetFiltered", StoreRoutes::getFiltered);
        server.route("POST", "Stores/GetTenantDeliveryZones", StoreRoutes::getDeliveryZones);
        server.route("GET", "Stores/GetMenu2", StoreRoutes::getMenu);
        server.route("GET", "Stores/GetMenuUpdated", StoreRoutes::getMenuUpdated);
        server.route("GET", "Stores/FindByBarcode", StoreRoutes::findByBarcode);
        server.route("POST", "Stores/GetReviews", StoreRoutes::getReviews);
        server.route("POST", "Stores/AddToFavorite", r -> setFavorite(r, true));
        server.route("POST", "Stores/RemoveFromFavorite", r -> setFavorite(r, false));
        server.route("POST", "Stores/GetReservations", StoreRoutes::getReservations);
        server.route("POST", "Vending/OpenRefrigerator", StoreRoutes::openRefrigerator);
        server.route("GET", "Vending/RefrigeratorDoorState", StoreRoutes::doorState);
        server.route("GET", "Vending/GetPaymentInfo", StoreRoutes::paymentInfo);
    }

    /**
     * The store as the given user sees it (isFavorite filled in, its promo campaigns from
     * promos.json), or an error when unknown.
     */
    static JsonObject store(State state, String storeId, JsonObject user) {
        JsonObject store = state.find("stores", "id", storeId);
        if (store == null) {
            throw Reply.fail("STORE_NOT_FOUND", "No store " + storeId);
        }
        JsonObject copy = store.deepCopy();
        JsonArray campaigns = new JsonArray();
        for (JsonElement p : Json.arrayOf(state.object("promos"), "promos")) {
            if (Json.containsString(p.getAsJsonObject().getAsJsonArray("storeIds"), storeId)) {
                campaigns.add(p);
            }
        }
        copy.add("promotionalCampaigns", campaigns);
        copy.addProperty("isFavorite", user != null && Json.containsString(Json.arrayOf(user, "favorites"), storeId));
        return copy;
    }

    private static Object getStore(Request request) {
        return Reply.ok(store(request.state(), request.query("storeId"), request.userOrNull()));
    }

    /** Where the chosen region is kept: the signed-in user, or the guest's session. */
    static JsonObject regionChooser(Request request) {
        JsonObject user = request.userOrNull();
        return user != null ? user : Json.objectOf(request.state().object("guestSessions"), String.valueOf(request.header("SessionId")));
    }

    /**
     * The tenant (tenant.json, looked up by its key, the alias) as the caller sees it: its store
     * count, the regions (regions.json) and the region the caller chose (none yet: null); no region
     * is suggested, since the request carries no location to suggest one from.
     */
    static JsonObject tenant(Request request) {
        JsonObject tenant = request.state().object("tenant").deepCopy();
        JsonArray regions = request.state().array("regions");
        tenant.addProperty("storeCount", request.state().array("stores").size());
        tenant.add("regions", regions);
        tenant.addProperty("selectedRegionId", Json.str(regionChooser(request), "regionId"));
        return tenant;
    }

    /** The envelope with the tenant both as data and as "tenant" (TenantResponse). */
    static JsonObject tenantReply(Request request) {
        JsonObject tenant = tenant(request);
        JsonObject reply = Reply.ok(tenant);
        reply.add("tenant", tenant);
        return reply;
    }

    private static Object getTenant(Request request) {
        if (!String.valueOf(request.query("alias")).equalsIgnoreCase(Json.str(request.state().object("tenant"), "key"))) {
            throw Reply.fail("TENANT_NOT_FOUND", "No tenant " + request.query("alias"));
        }
        return tenantReply(request);
    }

    /**
     * FilteredStoresRequest {criteria, sortOrders, query, latitude, longitude, distance (km), offset,
     * top}: the stores matching the text, every criterion and the distance, nearest first when a
     * location is given, one page under "stores".
     */
    private static Object getFiltered(Request request) {
        JsonObject body = request.jsonObject();
        JsonObject filter = Json.filter(body);
        JsonObject user = request.userOrNull();
        String query = Json.str(filter, "query");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : request.state().array("stores")) {
            JsonObject store = store(request.state(), Json.str(e.getAsJsonObject(), "id"), user);
            if ((query == null || contains(store, "name", query) || contains(store, "description", query))
                    && matchesAll(request, store, Json.criteria(filter)) && withinDistance(store, filter)) {
                found.add(store);
            }
        }
        if (filter.has("latitude") && !filter.get("latitude").isJsonNull()) {
            found.sort(Comparator.comparingDouble(s -> distanceKm(s, filter)));
        }
        JsonArray all = new JsonArray();
        found.forEach(all::add);
        JsonObject reply = Reply.ok(null);
        reply.add("stores", Json.page(all, Json.integer(body, "offset", 0), Json.integer(body, "top", Integer.MAX_VALUE)));
        return reply;
    }

    private static double distanceKm(JsonObject store, JsonObject filter) {
        JsonObject address = store.getAsJsonObject("address");
        double lat1 = Math.toRadians(filter.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(address.get("latitude").getAsDouble());
        double dLng = Math.toRadians(address.get("longitude").getAsDouble() - filter.get("longitude").getAsDouble());
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static boolean withinDistance(JsonObject store, JsonObject filter) {
        return !filter.has("latitude") || filter.get("latitude").isJsonNull() || !filter.has("distance")
                || distanceKm(store, filter) <= filter.get("distance").getAsDouble();
    }

    private static boolean contains(JsonObject store, String key, String text) {
        String value = Json.str(store, key);
        return value != null && value.toLowerCase().contains(text.toLowerCase());
    }

    /** Every criterion ({key, value or values}) holds for the store. */
    private static boolean matchesAll(Request request, JsonObject store, JsonArray conditions) {
        for (JsonElement c : conditions) {
            JsonObject criterion = c.getAsJsonObject();
            if (!matches(request, store, Json.str(criterion, "key"), Json.criterionValues(criterion))) {
                return false;
            }
        }
        return true;
    }

    private static boolean matches(Request request, JsonObject store, String key, JsonArray values) {
        if (values.size() == 0) {
            return true;
        }
        String value = values.get(0).getAsString();
        JsonObject address = store.has("address") ? store.getAsJsonObject("address") : new JsonObject();
        switch (key == null ? "" : key.toLowerCase()) {
            case "openingdate":
                return isOpen(store, Json.date(value));
            case "favorite":
                return Boolean.parseBoolean(value) == Json.bool(store, "isFavorite");
            case "storeid":
                return Json.containsString(values, Json.str(store, "id"));
            case "name":
                return contains(store, "name", value);
            case "city":
                return Json.containsString(values, Json.str(address, "city"));
            case "regionid":
                return Json.containsString(values, Json.str(store, "regionId"));
            case "businesstype":
                return Json.containsString(values, Json.str(store, "type"));
            case "tenantalias":
                return Json.containsString(values, Json.str(request.state().object("tenant"), "key"))
                        && Json.str(request.state().object("tenant"), "tenantId").equals(Json.str(store.getAsJsonObject("tenant"), "tenantId"));
            case "polyline":
                return address.has("latitude") && Polyline.contains(Polyline.decode(value),
                        address.get("latitude").getAsDouble(), address.get("longitude").getAsDouble());
            case "tenantid":
                return store.has("tenant") && Json.containsString(values, Json.str(store.getAsJsonObject("tenant"), "tenantId"));
            default:
                return true;
        }
    }

    /**
     * Whether the date falls in one of the store's opening periods, given as seconds from the start
     * of the week (Monday 00:00) in the store's time zone (timeZone: offset in minutes).
     */
    static boolean isOpen(JsonObject store, Date date) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(date.getTime() + Json.integer(store, "timeZone", 0) * 60000L);
        int dayFromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        long second = dayFromMonday * 86400L + c.get(Calendar.HOUR_OF_DAY) * 3600L + c.get(Calendar.MINUTE) * 60L + c.get(Calendar.SECOND);
        if (!store.has("openHours")) {
            return false;
        }
        for (JsonElement p : store.getAsJsonArray("openHours")) {
            JsonObject period = p.getAsJsonObject();
            if (second >= period.get("secondsInWeekFrom").getAsLong() && second < period.get("secondsInWeekTo").getAsLong()) {
                return true;
            }
        }
        return false;
    }

    /**
     * OrderAddressRequest {storeId, latitude, longitude}: the delivery zones of the store (of every
     * store when none is named), only those holding the point when one is given.
     */
    private static Object getDeliveryZones(Request request) {
        JsonObject address = request.jsonObject();
        String storeId = Json.str(address, "storeId");
        JsonArray zones = new JsonArray();
        for (JsonElement s : request.state().array("stores")) {
            JsonObject store = s.getAsJsonObject();
            if (!store.has("deliveryZones") || storeId != null && !storeId.equals(Json.str(store, "id"))) {
                continue;
            }
            for (JsonElement z : store.getAsJsonArray("deliveryZones")) {
                JsonObject zone = z.getAsJsonObject();
                if (!address.has("latitude") || insideAny(zone.getAsJsonArray("polygons"),
                        address.get("latitude").getAsDouble(), address.get("longitude").getAsDouble())) {
                    zones.add(zoneView(zone));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("items", zones);
        return Reply.ok(data);
    }

    /** A store's zone as DeliveryZone: its prices, and its polygons as encoded polylines. */
    private static JsonObject zoneView(JsonObject zone) {
        JsonObject view = new JsonObject();
        view.add("deliveryZoneId", zone.get("deliveryZoneId"));
        view.add("color", zone.get("color"));
        JsonObject price = new JsonObject();
        price.add("price", zone.get("deliveryPrice"));
        price.add("minimumSum", zone.get("minimumSumForDelivery"));
        price.add("minimumSumForFree", zone.get("minimumSumForFreeDelivery"));
        JsonArray prices = new JsonArray();
        prices.add(price);
        view.add("prices", prices);
        JsonArray polygons = new JsonArray();
        for (JsonElement polygon : zone.getAsJsonArray("polygons")) {
            polygons.add(Polyline.encode(polygon.getAsJsonArray()));
        }
        view.add("polygons", polygons);
        return view;
    }

    private static boolean insideAny(JsonArray polygons, double lat, double lng) {
        for (JsonElement polygon : polygons) {
            if (Polyline.contains(polygon.getAsJsonArray(), lat, lng)) {
                return true;
            }
        }
        return false;
    }

    /** The store's menu (categories and items); the date must be given. */
    private static Object getMenu(Request request) {
        String storeId = request.query("storeId");
        store(request.state(), storeId, null);
        if (request.query("targetDateTime") != null) {
            Json.date(request.query("targetDateTime"));
        }
        JsonObject menu = request.state().object("menus").getAsJsonObject(storeId);
        return Reply.ok(menu == null ? new JsonObject() : menu);
    }

    private static Object getMenuUpdated(Request request) {
        String storeId = request.query("storeId");
        store(request.state(), storeId, null);
        JsonObject menu = request.state().object("menus").getAsJsonObject(storeId);
        JsonObject data = new JsonObject();
        data.addProperty("updated", menu == null ? null : Json.str(menu, "updated"));
        return Reply.ok(data);
    }

    /** The store's menu item with the scanned barcode, with its stock (BarcodeLookupResult); none: null. */
    private static Object findByBarcode(Request request) {
        JsonObject item = OrderRoutes.menuItem(request.state(), request.query("storeId"), request.query("barcode"));
        if (item == null) {
            return Reply.ok(null);
        }
        JsonObject result = item.deepCopy();
        result.addProperty("quantity", 1);
        result.add("namings", new JsonArray());
        return Reply.ok(result);
    }

    private static Object getReviews(Request request) {
        String storeId = request.query("storeId");
        JsonArray reviews = new JsonArray();
        for (JsonElement r : request.state().array("reviews")) {
            if (storeId == null || storeId.equals(Json.str(r.getAsJsonObject(), "storeId"))) {
                reviews.add(r);
            }
        }
        JsonObject body = request.jsonObject();
        JsonObject data = new JsonObject();
        data.add("items", Json.page(reviews, Json.integer(body, "offset", 0), Json.integer(body, "limit", Integer.MAX_VALUE)));
        data.addProperty("totalCount", reviews.size());
        return Reply.ok(data);
    }

    private static Object setFavorite(Request request, boolean favorite) {
        JsonObject user = request.user();
        String storeId = Json.str(request.jsonObject(), "storeId");
        store(request.state(), storeId, user);
        JsonArray favorites = Json.arrayOf(user, "favorites");
        for (int i = favorites.size() - 1; i >= 0; i--) {
            if (favorites.get(i).getAsString().equals(storeId)) {
                favorites.remove(i);
            }
        }
        if (favorite) {
            favorites.add(storeId);
        }
        return Reply.ok(store(request.state(), storeId, user));
    }

    /** The reservations of a tenant's branch (store) that overlap the period [from, to). */
    private static Object getReservations(Request request) {
        request.user();
        JsonObject body = request.jsonObject();
        Date from = Json.date(Json.str(body, "from"));
        Date to = Json.date(Json.str(body, "to"));
        String branchId = Json.str(body, "branchId");
        JsonArray found = new JsonArray();
        for (JsonElement r : request.state().array("reservations")) {
            JsonObject reservation = r.getAsJsonObject();
            if ((branchId == null || branchId.equals(Json.str(reservation, "storeId")))
                    && (to == null || Json.date(Json.str(reservation, "from")).before(to))
                    && (from == null || Json.date(Json.str(reservation, "to")).after(from))) {
                found.add(reservation);
            }
        }
        return Reply.ok(found);
    }

    private static JsonObject refrigerator(State state, String deviceId) {
        JsonObject fridge = state.find("refrigerators", "deviceId", deviceId);
        if (fridge == null) {
            throw Reply.fail("REFRIGERATOR_NOT_FOUND", "No refrigerator " + deviceId);
        }
        return fridge;
    }

    /** Unlocks the door for a signed-in user who has a bound card; the door then reports open. */
    private static Object openRefrigerator(Request request) {
        JsonObject user = request.user();
        JsonObject body = request.jsonObject();
        String deviceId = body.has("deviceId") ? Json.str(body, "deviceId") : Json.str(body, "refrigeratorId");
        JsonObject fridge = refrigerator(request.state(), deviceId);
        if (Json.arrayOf(user, "cards").size() == 0) {
            throw Reply.fail("BINDING_NOT_FOUND", "No bank card is bound");
        }
        fridge.addProperty("doorOpen", true);
        fridge.addProperty("openedBy", Json.str(user, "id"));
        return Reply.ok(null);
    }

    /** What a scanned refrigerator's QR code leads to: the device and its store's details. */
    private static Object paymentInfo(Request request) {
        JsonObject user = request.user();
        JsonObject fridge = refrigerator(request.state(), request.query("deviceId"));
        JsonObject info = new JsonObject();
        info.add("deviceId", fridge.get("deviceId"));
        info.add("storeId", fridge.get("storeId"));
        info.add("details", store(request.state(), Json.str(fridge, "storeId"), user));
        return Reply.ok(info);
    }

    private static Object doorState(Request request) {
        request.user();
        JsonObject status = new JsonObject();
        status.addProperty("doorOpen", Json.bool(refrigerator(request.state(), request.query("deviceId")), "doorOpen"));
        return Reply.ok(status);
    }
}
