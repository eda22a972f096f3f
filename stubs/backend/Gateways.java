package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Backend replacement: the card gateways (the payment processors' hosts), a billing service that
 * is not rebuilt. They decline every card unless a test's own call sets them to pay; each start
 * of the server sets them back to declining.
 */
public final class Gateways {
    private static volatile boolean paying;
    private static volatile BigDecimal lastAmount;

    private Gateways() {
    }

    /** For tests only: true makes the gateways accept cards, false (the default) declines them. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    static boolean isPaying() {
        return paying;
    }

    /** For tests: the amount of the latest payment attempt the gateways recorded. */
    public static BigDecimal lastAmount() {
        return lastAmount;
    }

    /** Records a payment attempt for the order with the given status. */
    static JsonObject record(State state, JsonObject order, JsonObject card, BigDecimal amount, String status) {
        JsonObject payment = new JsonObject();
        payment.addProperty("id", state.newId());
        payment.addProperty("orderId", Json.str(order, "id"));
        payment.addProperty("cardId", card == null ? null : Json.str(card, "id"));
        payment.addProperty("amount", amount);
        lastAmount = amount;
        payment.addProperty("status", status);
        payment.addProperty("date", Json.iso(new Date()));
        state.array("payments").add(payment);
        return payment;
    }

    /**
     * Charges a saved card for the order: the order is paid when the gateway accepts; otherwise
     * the attempt is recorded as declined and PAYMENT_DECLINED is answered.
     */
    static JsonObject charge(State state, JsonObject user, JsonObject order, JsonObject card, BigDecimal amount) {
        if (!paying) {
            record(state, order, card, amount, "DECLINED");
            throw Reply.fail("PAYMENT_DECLINED", "The card was declined");
        }
        JsonObject payment = record(state, order, card, amount, "PAID");
        markPaid(order, payment);
        return payment;
    }

    static void markPaid(JsonObject order, JsonObject payment) {
        payment.addProperty("status", "PAID");
        order.addProperty("paymentStatus", "PAID");
        order.addProperty("paymentId", Json.str(payment, "id"));
    }

    /** Saves a card the gateway accepted as a binding of the user; the number is kept masked. */
    static JsonObject bindCard(State state, JsonObject user, String storeId, String number, String expiry) {
        String digits = String.valueOf(number).replaceAll("\\D", "");
        if (digits.length() < 12) {
            throw Reply.fail("INVALID_CARD", "The card number is not valid");
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", "card" + state.newId());
        card.addProperty("storeId", storeId);
        card.addProperty("maskedPan", digits.substring(0, 6) + "******" + digits.substring(digits.length() - 4));
        card.addProperty("alias", Json.str(card, "maskedPan"));
        JsonObject store = state.find("stores", "id", storeId);
        card.add("processorType", store == null ? null : store.get("paymentProcessorType"));
        card.addProperty("expiry", expiry);
        card.addProperty("paymentSystem", digits.startsWith("4") ? "VISA" : digits.startsWith("5") ? "MASTERCARD" : "OTHER");
        JsonArray cards = Json.arrayOf(user, "cards");
        cards.add(card);
        return card;
    }
}
