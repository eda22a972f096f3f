/*
 * Wraps the checkout JSON so each getter reads one top-level field as text. The constructor
 * accepts null or non-object JSON by falling back to an empty object, so the getters then return
 * null instead of throwing.
 */
package com.mirotra.customer.core.payment.models;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The Geidea checkout request, read from the JSON payload the server signs. A value missing from
 * the payload reads as null.
 */
public class GeideaPaymentRequest {

    private final JsonObject payload;

    public GeideaPaymentRequest(String payload) {
        // Null text skips parsing. Malformed JSON still makes Gson throw JsonSyntaxException here.
        JsonElement parsed = payload != null ? JsonParser.parseString(payload) : null;
        this.payload = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
    }

    private String get(String name) {
        JsonElement value = payload.get(name);
        // A missing key and an explicit JSON null both give null. A number comes back as its text,
        // so an amount of 100 gives "100".
        return value != null && !value.isJsonNull() ? value.getAsString() : null;
    }

    public String getMerchantKey() {
        return get("merchantKey");
    }

    public String getAmount() {
        return get("amount");
    }

    public String getCurrency() {
        return get("currency");
    }

    public String getCallbackUrl() {
        return get("callbackUrl");
    }

    public String getMerchantReferenceId() {
        return get("merchantReferenceId");
    }

    public String getPaymentOperation() {
        return get("paymentOperation");
    }

    public String getCardOnFile() {
        return get("cardOnFile");
    }

    public String getInitiatedBy() {
        return get("initiatedBy");
    }

    public String getCustom() {
        return get("custom");
    }

    public String getReturnUrl() {
        return get("returnUrl");
    }
}
