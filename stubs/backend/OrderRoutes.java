package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Backend replacement: the order paths. An order is created from the cart (prices from the
 * store's menu in menus.json), kept in orders.json's list and then listed in the history; it can
 * be read, submitted, rated, cancelled while unpaid, given its instrument and tips, and paid (see
 * PaymentRoutes for the card gateways).
 */
final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(BackendServer server) {
        server.route("POST", "Orders/Create", OrderRoutes::create);
        server.route("GET", "Orders/Get", OrderRoutes::get);
        server.route("GET", "Orders/GetById", OrderRoutes::get);
        server.route("POST", "Orders/Submit", OrderRoutes::submit);
        server.route("POST", "Orders/Rate", OrderRoutes::rate);
        server.route("POST", "Orders/Cancel", OrderRoutes::cancel);
        server.route("POST", "Orders/Pay", OrderRoutes::pay);
    }

    /** The signed-in user's order with the given id. */
    static JsonObject order(Request request, String orderId) {
        JsonObject user = request.user();
        JsonObject order = request.state().find("orders", "id", orderId);
        if (order == null || !Json.str(user, "id").equals(Json.str(order, "userId"))) {
            throw Reply.fail("ORDER_NOT_FOUND", "No order " + orderId);
        }
        return order;
    }

    /**
     * The order as the app reads it: the stored fields plus the names that its order DTOs use for
     * them (orderId, orderNumber, amount, orderDate, orderItems, orderStatusHistory), the store and
     * its card processor (payment); paymentToken is what Payment/VoidPayment takes as the orderId.
     */
    static JsonObject view(State state, JsonObject order) {
        JsonObject view = order.deepCopy();
        view.add("orderId", order.get("id"));
        view.add("orderNumber", order.get("number"));
        view.add("amount", order.get("total"));
        view.add("orderDate", order.get("dateCreated"));
        view.add("orderItems", order.get("items"));
        view.add("orderStatusHistory", order.get("statusHistory"));
        view.add("paymentToken", order.get("id"));
        view.add("store", StoreRoutes.store(state, Json.str(order, "storeId"), null));
        view.add("payment", view.getAsJsonObject("store").get("paymentProcessorType"));
        return view;
    }

    /**
     * The order; one that waits for its confirmation on the store's site (awaitingConfirmation,
     * its status stays one the app knows) is answered INVALID_ORDER_STATUS, with the order and the
     * page to confirm it on (redirectUrl).
     */
    private static Object get(Request request) {
        JsonObject view = view(request.state(), order(request, request.param("orderId")));
        if (Json.bool(view, "awaitingConfirmation")) {
            view.addProperty("redirectUrl", Json.str(view.getAsJsonObject("store"), "url") + "/orders/" + Json.str(view, "id"));
            JsonObject reply = Reply.error("INVALID_ORDER_STATUS", "The order waits for its confirmation on the store's site");
            reply.add("data", view);
            throw Reply.fail(200, reply);
        }
        return Reply.ok(view);
    }

    private static void addStatus(JsonObject order, String status, String note) {
        order.addProperty("orderStatus", status);
        JsonArray history = Json.arrayOf(order, "statusHistory");
        JsonObject entry = new JsonObject();
        entry.addProperty("status", status);
        entry.addProperty("date", Json.iso(new Date()));
        entry.addProperty("sequence", history.size() + 1);
        entry.addProperty("note", note);
        history.add(entry);
    }

    /** The menu item with the given id (or barcode) in the store's menu, or null. */
    static JsonObject menuItem(State state, String storeId, String itemId) {
        JsonObject menu = state.object("menus").getAsJsonObject(storeId);
        return menuItem(menu == null ? new JsonArray() : Json.arrayOf(menu, "categories"), itemId);
    }

    /** The item in the categories or their subcategories, or null. */
    private static JsonObject menuItem(JsonArray categories, String itemId) {
        for (JsonElement category : categories) {
            for (JsonElement item : Json.arrayOf(category.getAsJsonObject(), "items")) {
                if (String.valueOf(itemId).equals(Json.str(item.getAsJsonObject(), "id"))
                        || String.valueOf(itemId).equals(Json.str(item.getAsJsonObject(), "barcode"))) {
                    return item.getAsJsonObject();
                }
            }
            JsonObject found = category.getAsJsonObject().has("subcategories")
                    ? menuItem(category.getAsJsonObject().getAsJsonArray("subcategories"), itemId) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * OrderRequest {storeId, items [{itemId, quantity, options [{itemId, quantity}]}], orderType,
     * pickupTime, note, promoCodes, deliveryAddressId, tableId, refrigeratorId}: prices each line
     * from the menu and takes tracked items from the stock; unknown items and items out of stock
     * answer ORDER_ITEMS_INVALID with their ids.
     */
    private static Object create(Request request) {
        JsonObject user = request.user();
        JsonObject body = request.jsonObject();
        String storeId = Json.str(body, "storeId");
        StoreRoutes.store(request.state(), storeId, user);
        JsonArray lines = new JsonArray();
        JsonArray invalid = new JsonArray();
        BigDecimal subTotal = BigDecimal.ZERO;
        for (JsonElement e : Json.arrayOf(body, body.has("cartItems") ? "cartItems" : "items")) {
            JsonObject sent = e.getAsJsonObject();
            String itemId = Json.str(sent, "itemId") != null ? Json.str(sent, "itemId") : Json.str(sent, "menuItemId");
            JsonObject item = menuItem(request.state(), storeId, itemId);
            int quantity = Json.integer(sent, "quantity", 1);
            if (item == null || Json.bool(item, "tracked") && Json.integer(item, "available", 0) < quantity) {
                invalid.add(itemId);
                continue;
            }
            BigDecimal price = item.get("price").getAsBigDecimal();
            JsonArray options = new JsonArray();
            for (JsonElement o : sent.has("options") && sent.get("options").isJsonArray() ? sent.getAsJsonArray("options") : new JsonArray()) {
                JsonObject option = findOption(item, Json.str(o.getAsJsonObject(), "itemId"));
                if (option == null) {
                    invalid.add(Json.str(o.getAsJsonObject(), "itemId"));
                    continue;
                }
                JsonObject chosen = option.deepCopy();
                chosen.add("itemId", option.get("id"));
                chosen.addProperty("quantity", Json.integer(o.getAsJsonObject(), "quantity", 1));
                options.add(chosen);
                price = price.add(option.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(Json.integer(chosen, "quantity", 1))));
            }
            JsonObject line = new JsonObject();
            line.addProperty("id", request.state().newId());
            line.addProperty("itemId", itemId);
            line.addProperty("name", Json.str(item, "name"));
            line.addProperty("quantity", quantity);
            line.addProperty("price", price);
            line.add("options", options);
            line.addProperty("comment", Json.str(sent, "comment"));
            lines.add(line);
            subTotal = subTotal.add(price.multiply(BigDecimal.valueOf(quantity)));
        }
        if (invalid.size() > 0) {
            JsonObject reply = Reply.error("ORDER_ITEMS_INVALID", "Some items are not available");
            reply.add("data", invalid);
            throw Reply.fail(200, reply);
        }
        for (JsonElement line : lines) {
            JsonObject item = menuItem(request.state(), storeId, Json.str(line.getAsJsonObject(), "itemId"));
            if (Json.bool(item, "tracked")) {
                item.addProperty("available", Json.integer(item, "available", 0) - Json.integer(line.getAsJsonObject(), "quantity", 1));
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", request.state().newId());
        order.addProperty("number", Long.valueOf(100 + request.state().array("orders").size() + 1));
        order.addProperty("userId", Json.str(user, "id"));
        order.addProperty("customerId", Json.str(user, "id"));
        order.addProperty("storeId", storeId);
        order.addProperty("dateCreated", Json.iso(new Date()));
        for (String key : new String[] {"orderType", "pickupTime", "note", "deliveryAddressId", "tableId", "refrigeratorId", "partySize"}) {
            if (body.has(key)) {
                order.add(key, body.get(key));
            }
        }
        order.add("promoCodes", body.has("promoCodes") ? body.get("promoCodes") : new JsonArray());
        order.add("items", lines);
        order.addProperty("subTotal", subTotal);
        order.addProperty("tips", BigDecimal.ZERO);
        order.addProperty("total", subTotal);
        order.addProperty("paymentStatus", "UNPAID");
        addStatus(order, "NEW", null);
        request.state().array("orders").add(order);
        return Reply.ok(view(request.state(), order));
    }

    private static JsonObject findOption(JsonObject item, String optionId) {
        for (JsonElement o : Json.arrayOf(item, "options")) {
            if (String.valueOf(optionId).equals(Json.str(o.getAsJsonObject(), "id"))) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    /** Sends a new order to the store: it is then listed as submitted. */
    private static Object submit(Request request) {
        JsonObject order = order(request, request.param("orderId"));
        if (!"NEW".equals(Json.str(order, "orderStatus"))) {
            throw Reply.fail("INVALID_ORDER_STATUS", "Only a new order can be submitted");
        }
        order.addProperty("submitted", true);
        addStatus(order, "NEW", "submitted");
        return Reply.ok(view(request.state(), order));
    }

    private static Object rate(Request request) {
        JsonObject order = order(request, request.param("orderId"));
        int rating = Integer.parseInt(request.param("rating"));
        if (rating < 1 || rating > 5) {
            throw Reply.fail("INVALID_RATING", "Rating must be 1 to 5");
        }
        JsonObject review = new JsonObject();
        review.addProperty("rating", rating);
        order.add("orderReview", review);
        return Reply.ok(view(request.state(), order));
    }

    private static Object cancel(Request request) {
        JsonObject order = order(request, request.param("orderId"));
        if (!"NEW".equals(Json.str(order, "orderStatus")) || !"UNPAID".equals(Json.str(order, "paymentStatus"))) {
            throw Reply.fail("INVALID_ORDER_STATUS", "Only a new unpaid order can be cancelled");
        }
        addStatus(order, "CANCELED", null);
        return Reply.ok(view(request.state(), order));
    }

    /**
     * Sets how an unpaid order is paid: the instrument (instrumentId, with its paymentType; a saved
     * card's alias and processor come with it) and the tips, which the total then includes. The
     * money is taken later by the card processor's payment (PaymentRoutes).
     */
    private static Object pay(Request request) {
        JsonObject user = request.user();
        JsonObject order = order(request, request.param("orderId"));
        if (!"UNPAID".equals(Json.str(order, "paymentStatus"))) {
            throw Reply.fail("INVALID_ORDER_STATUS", "The order is already paid");
        }
        String instrumentId = request.param("instrumentId");
        if (instrumentId != null) {
            JsonObject instrument = new JsonObject();
            instrument.addProperty("instrumentId", instrumentId);
            instrument.addProperty("paymentType", request.param("paymentType"));
            for (JsonElement card : Json.arrayOf(user, "cards")) {
                if (instrumentId.equals(Json.str(card.getAsJsonObject(), "id"))) {
                    instrument.add("alias", card.getAsJsonObject().get("alias"));
                    instrument.add("processorType", card.getAsJsonObject().get("processorType"));
                }
            }
            order.add("paymentInstrument", instrument);
            order.addProperty("paymentType", request.param("paymentType"));
        }
        String tips = request.param("tips");
        BigDecimal tip = tips == null ? BigDecimal.ZERO : new BigDecimal(tips);
        order.addProperty("tips", tip);
        order.addProperty("total", order.get("subTotal").getAsBigDecimal().add(tip));
        return Reply.ok(view(request.state(), order));
    }
}
