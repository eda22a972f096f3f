package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Backend replacement: the payment paths (PaymentApi, PaymentsApi, CardsApi, InstrumentApi) and
 * the pages of the card gateways. Parameters are read from the query, a JSON body or a form. A
 * form payment's page (Gateway/Form) posts the card to Gateway/Pay, which sends the browser on to
 * the processor's return URL (gateways.json) with the result. Whether a card is accepted is up
 * to Gateways.
 */
final class PaymentRoutes {
    private PaymentRoutes() {
    }

    static void register(BackendServer server) {
        server.route("POST", "Payment/PayOrder", PaymentRoutes::payOrder);
        server.route("POST", "Payment/FinishOrder", PaymentRoutes::finishOrder);
        server.route("POST", "Payment/VoidPayment", PaymentRoutes::voidPayment);
        server.route("POST", "Instruments/Create", PaymentRoutes::createInstrument);
        server.route("POST", "Payments/Create", PaymentRoutes::createPayment);
        server.route("GET", "Payments/GetStatus", PaymentRoutes::getPaymentStatus);
        server.route("GET", "Cards/Get", PaymentRoutes::getCards);
        server.route("POST", "Cards/Delete", PaymentRoutes::deleteCard);
        server.route("POST", "Cards/Bind", PaymentRoutes::bind);
        server.route("GET", "Cards/BindStatus", PaymentRoutes::bindStatus);
        server.route("GET", "Gateway/Form", PaymentRoutes::form);
        server.route("POST", "Gateway/Form", PaymentRoutes::form);
        server.route("POST", "Gateway/Pay", PaymentRoutes::gatewayPay);
    }

    /** The user's saved card with the given id, or an error. */
    static JsonObject card(JsonObject user, String cardId) {
        for (JsonElement c : Json.arrayOf(user, "cards")) {
            if (String.valueOf(cardId).equals(Json.str(c.getAsJsonObject(), "id"))) {
                return c.getAsJsonObject();
            }
        }
        throw Reply.fail("BINDING_NOT_FOUND", "No saved card " + cardId);
    }

    private static JsonObject latestPayment(State state, String orderId, String status) {
        JsonObject latest = null;
        for (JsonElement p : state.array("payments")) {
            JsonObject payment = p.getAsJsonObject();
            if (String.valueOf(orderId).equals(Json.str(payment, "orderId")) && (status == null || status.equals(Json.str(payment, "status")))) {
                latest = payment;
            }
        }
        return latest;
    }

    private static BigDecimal amount(Request request, String name, JsonObject order) {
        String value = request.param(name);
        return value == null ? order.get("total").getAsBigDecimal() : new BigDecimal(value);
    }

    /**
     * Authorises the order's amount on a saved card (token) or on a new card (cardDetails JSON
     * {Number, CVN, ExpiryMonth, ExpiryYear}); FinishOrder then takes the money.
     */
    private static Object payOrder(Request request) {
        JsonObject user = request.user();
        JsonObject order = OrderRoutes.order(request, request.param("orderId"));
        BigDecimal amount = amount(request, "total", order);
        JsonObject card;
        if (request.param("token") != null) {
            card = card(user, request.param("token"));
        } else {
            JsonObject details = JsonParser.parseString(String.valueOf(request.param("cardDetails"))).getAsJsonObject();
            card = new JsonObject();
            card.addProperty("number", Json.str(details, "Number"));
            card.addProperty("expiry", Json.str(details, "ExpiryMonth") + "/" + Json.str(details, "ExpiryYear"));
        }
        if (!Gateways.isPaying()) {
            Gateways.record(request.state(), order, card, amount, "DECLINED");
            throw Reply.fail("PAYMENT_DECLINED", "The card was declined");
        }
        JsonObject payment = Gateways.record(request.state(), order, card, amount, "AUTHORIZED");
        if (card.has("number")) {
            card.addProperty("id", "card" + Json.str(payment, "id"));
        }
        payment.add("newCard", card.has("number") ? card : null);
        payment.addProperty("storeId", request.param("storeId"));
        JsonObject data = new JsonObject();
        data.addProperty("paymentId", Json.str(payment, "id"));
        data.addProperty("status", "AUTHORIZED");
        JsonObject instrument = new JsonObject();
        instrument.addProperty("instrumentId", Json.str(card, "id"));
        instrument.add("processorType", processorType(request.state(), request.param("storeId")));
        instrument.addProperty("expiry", Json.str(card, "expiry"));
        data.add("instrumentBuilder", instrument);
        return Reply.ok(data);
    }

    /** Takes the authorised money: the order is paid, and a new card is saved. */
    private static Object finishOrder(Request request) {
        JsonObject user = request.user();
        JsonObject order = OrderRoutes.order(request, request.param("orderId"));
        JsonObject payment = latestPayment(request.state(), Json.str(order, "id"), "AUTHORIZED");
        if (payment == null) {
            throw Reply.fail("PAYMENT_NOT_FOUND", "Nothing is authorised for this order");
        }
        Gateways.markPaid(order, payment);
        if (payment.has("newCard") && payment.get("newCard").isJsonObject()) {
            JsonObject newCard = payment.getAsJsonObject("newCard");
            payment.remove("newCard");
            JsonObject card = Gateways.bindCard(request.state(), user, request.param("storeId"), Json.str(newCard, "number"), Json.str(newCard, "expiry"));
            card.addProperty("id", Json.str(newCard, "id"));
            payment.addProperty("cardId", Json.str(card, "id"));
        }
        return Reply.ok(OrderRoutes.view(request.state(), order));
    }

    /** Voids the order's authorised or paid payment; the order is unpaid again. */
    private static Object voidPayment(Request request) {
        JsonObject order = OrderRoutes.order(request, request.param("orderId"));
        JsonObject payment = latestPayment(request.state(), Json.str(order, "id"), null);
        if (payment != null && ("AUTHORIZED".equals(Json.str(payment, "status")) || "PAID".equals(Json.str(payment, "status")))) {
            payment.addProperty("status", "VOIDED");
            payment.remove("newCard");
            order.addProperty("paymentStatus", "UNPAID");
        }
        return Reply.ok(null);
    }

    /** Saves a card on its own (the gateway checks it first). */
    private static Object createInstrument(Request request) {
        JsonObject user = request.user();
        JsonObject body = request.jsonObject();
        JsonObject card = body.has("card") && body.get("card").isJsonObject() ? body.getAsJsonObject("card") : body;
        if (!Gateways.isPaying()) {
            throw Reply.fail("PAYMENT_DECLINED", "The card was declined");
        }
        String number = Json.str(card, "number") != null ? Json.str(card, "number") : Json.str(card, "Number");
        String expiry = Json.str(card, "expiry") != null ? Json.str(card, "expiry")
                : Json.str(card, "expiryMonth") + "/" + Json.str(card, "expiryYear");
        JsonObject saved = Gateways.bindCard(request.state(), user, request.param("storeId"), number, expiry);
        JsonObject reply = Reply.ok(saved);
        JsonObject instrument = new JsonObject();
        instrument.addProperty("instrumentId", Json.str(saved, "id"));
        instrument.add("processorType", saved.get("processorType"));
        reply.add("instrument", instrument);
        return reply;
    }

    /** The processor type (its number) of the store. */
    private static JsonElement processorType(State state, String storeId) {
        JsonObject store = state.find("stores", "id", storeId);
        return store == null ? null : store.get("paymentProcessorType");
    }

    /**
     * With a saved card (cardId) the gateway charges it at once; otherwise a form payment is
     * started: formUrl is the gateway's page, reference the payment's id, and requestPayload the
     * form's fields as a JSON string (custom: the order and the store it is paid for).
     */
    private static Object createPayment(Request request) {
        JsonObject user = request.user();
        JsonObject order = OrderRoutes.order(request, request.param("orderId"));
        if (!"UNPAID".equals(Json.str(order, "paymentStatus"))) {
            throw Reply.fail("INVALID_ORDER_STATUS", "The order is already paid");
        }
        BigDecimal amount = amount(request, "amount", order);
        JsonObject data = new JsonObject();
        if (request.param("cardId") != null) {
            JsonObject payment = Gateways.charge(request.state(), user, order, card(user, request.param("cardId")), amount);
            data.addProperty("reference", Json.str(payment, "id"));
            data.addProperty("status", "PAID");
            return Reply.ok(data);
        }
        String returnUrl = returnUrl(request.state(), request.param("processor"));
        JsonObject payment = Gateways.record(request.state(), order, null, amount, "CREATED");
        payment.addProperty("userId", Json.str(user, "id"));
        payment.addProperty("returnUrl", returnUrl);
        payment.addProperty("storeId", Json.str(order, "storeId"));
        JsonObject fields = new JsonObject();
        fields.addProperty("paymentId", Json.str(payment, "id"));
        fields.addProperty("merchantKey", Json.str(request.state().object("gateways"), "merchantKey"));
        fields.addProperty("merchantReferenceId", Json.str(payment, "id"));
        fields.addProperty("amount", amount);
        fields.addProperty("currency", Json.str(request.state().object("tenant"), "currency"));
        fields.addProperty("callbackUrl", request.baseUrl() + "Gateway/Pay");
        fields.addProperty("returnUrl", returnUrl);
        fields.addProperty("custom", "order=" + Json.str(order, "id") + "&store=" + Json.str(order, "storeId"));
        data.addProperty("formUrl", request.baseUrl() + "Gateway/Form?paymentId=" + Json.str(payment, "id"));
        data.addProperty("reference", Json.str(payment, "id"));
        data.addProperty("requestPayload", fields.toString());
        return Reply.ok(data);
    }

    /** The processor's return URL from gateways.json (by name, any case, underscores left out). */
    private static String returnUrl(State state, String processor) {
        String key = String.valueOf(processor).replace("_", "").toLowerCase();
        String url = Json.str(state.object("gateways").getAsJsonObject("returnUrls"), key);
        if (url == null) {
            throw Reply.fail("PROCESSOR_NOT_SUPPORTED", "No payment form for processor " + processor);
        }
        return url;
    }

    /** The order's payment result: PAID, else PAYMENT_DECLINED or PAYMENT_PENDING. */
    private static Object getPaymentStatus(Request request) {
        JsonObject order = OrderRoutes.order(request, request.param("orderId"));
        JsonObject payment = latestPayment(request.state(), Json.str(order, "id"), null);
        String status = payment == null ? "NONE" : Json.str(payment, "status");
        if ("DECLINED".equals(status)) {
            throw Reply.fail("PAYMENT_DECLINED", "The card was declined");
        }
        if (!"PAID".equals(status)) {
            throw Reply.fail("PAYMENT_PENDING", "The order is not paid");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        data.addProperty("cardId", Json.str(payment, "cardId"));
        return Reply.ok(data);
    }

    private static Object getCards(Request request) {
        JsonObject data = new JsonObject();
        data.add("cards", Json.arrayOf(request.user(), "cards"));
        return Reply.ok(data);
    }

    private static Object deleteCard(Request request) {
        JsonObject user = request.user();
        Json.arrayOf(user, "cards").remove(card(user, request.param("cardId")));
        return Reply.ok(null);
    }

    /**
     * Opens a card binding: the gateway's card page (formUrl) saves the card without a charge and
     * then sends the browser to callbackUrl, where the binding's status can be read.
     */
    private static Object bind(Request request) {
        JsonObject user = request.user();
        JsonObject binding = new JsonObject();
        binding.addProperty("id", request.state().newId());
        binding.addProperty("userId", Json.str(user, "id"));
        binding.addProperty("storeId", request.param("storeId"));
        binding.addProperty("amount", 0);
        binding.addProperty("status", "CREATED");
        binding.addProperty("returnUrl", request.baseUrl() + "Cards/BindStatus?reference=" + Json.str(binding, "id"));
        request.state().array("payments").add(binding);
        JsonObject data = new JsonObject();
        data.addProperty("formUrl", request.baseUrl() + "Gateway/Form?paymentId=" + Json.str(binding, "id"));
        data.addProperty("callbackUrl", Json.str(binding, "returnUrl"));
        data.addProperty("reference", Json.str(binding, "id"));
        return Reply.ok(data);
    }

    /** How a binding ended: CREATED (the form is still open), PAID (the card is saved) or DECLINED. */
    private static Object bindStatus(Request request) {
        JsonObject binding = request.state().find("payments", "id", request.param("reference"));
        if (binding == null || binding.has("orderId")) {
            throw Reply.fail("PAYMENT_NOT_FOUND", "No card binding " + request.param("reference"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("reference", Json.str(binding, "id"));
        data.addProperty("status", Json.str(binding, "status"));
        return Reply.ok(data);
    }

    private static JsonObject formPayment(State state, String paymentId) {
        JsonObject payment = state.find("payments", "id", paymentId);
        if (payment == null || !"CREATED".equals(Json.str(payment, "status"))) {
            throw Reply.fail(404, Reply.error("PAYMENT_NOT_FOUND", "No open payment " + paymentId));
        }
        return payment;
    }

    /** The gateway's card page for an open form payment. */
    private static Object form(Request request) {
        JsonObject payment = formPayment(request.state(), request.param("paymentId"));
        return "<html><body><h3>Card payment</h3><p>Amount: " + Json.str(payment, "amount") + "</p>"
                + "<form method=\"post\" action=\"" + request.baseUrl() + "Gateway/Pay\">"
                + "<input type=\"hidden\" name=\"paymentId\" value=\"" + Json.str(payment, "id") + "\"/>"
                + "<input name=\"CardNumber\"/><input name=\"ExpiryMonth\"/><input name=\"ExpiryYear\"/><input name=\"CVN\"/>"
                + "<button type=\"submit\">Pay</button></form></body></html>";
    }

    /**
     * The card form's submit: the gateway accepts (the order is paid and the card saved) or
     * declines, then sends the browser to the return URL with orderId, reference, status and, when
     * paid, CardNumber (masked) and RebillAnchor (the saved card's id).
     */
    private static Object gatewayPay(Request request) {
        JsonObject payment = formPayment(request.state(), request.param("paymentId"));
        if (!payment.has("orderId")) {
            return bindCard(request, payment);
        }
        JsonObject order = request.state().find("orders", "id", Json.str(payment, "orderId"));
        String query = "?orderId=" + Json.str(order, "id") + "&reference=" + Json.str(payment, "id");
        if (!Gateways.isPaying()) {
            payment.addProperty("status", "DECLINED");
            return Reply.redirect(Json.str(payment, "returnUrl") + query + "&status=declined");
        }
        JsonObject user = request.state().user(Json.str(payment, "userId"));
        JsonObject card = Gateways.bindCard(request.state(), user, Json.str(payment, "storeId"), request.param("CardNumber"),
                request.param("ExpiryMonth") + "/" + request.param("ExpiryYear"));
        payment.addProperty("cardId", Json.str(card, "id"));
        Gateways.markPaid(order, payment);
        return Reply.redirect(Json.str(payment, "returnUrl") + query + "&status=paid&CardNumber="
                + URLEncoder.encode(Json.str(card, "maskedPan"), StandardCharsets.UTF_8) + "&RebillAnchor=" + Json.str(card, "id"));
    }

    /** The card page's submit for a binding: the card is saved when the gateway accepts it. */
    private static Object bindCard(Request request, JsonObject binding) {
        if (!Gateways.isPaying()) {
            binding.addProperty("status", "DECLINED");
        } else {
            JsonObject user = request.state().user(Json.str(binding, "userId"));
            JsonObject card = Gateways.bindCard(request.state(), user, Json.str(binding, "storeId"), request.param("CardNumber"),
                    request.param("ExpiryMonth") + "/" + request.param("ExpiryYear"));
            binding.addProperty("cardId", Json.str(card, "id"));
            binding.addProperty("status", "PAID");
        }
        return Reply.redirect(Json.str(binding, "returnUrl"));
    }
}
