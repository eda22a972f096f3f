package com.mirotra.customer.core.common.models;

/**
 * A tenant's country, sent as the ISO 3166 alpha-3 code. getCode gives the alpha-2 code that
 * phone-number parsing expects.
 */
public enum CountryCode {
    RUS("RU"),
    BLR("BY"),
    KAZ("KZ"),
    ARM("AM"),
    AZE("AZ");

    private final String code;

    CountryCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
