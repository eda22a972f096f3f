package com.mirotra.customer.core.common.models;

/**
 * A tenant's currency. The constant names are ISO 4217 codes, which java.util.Currency takes
 * directly.
 */
public enum CurrencyCode {
    USD, EUR, GBP, RUB, BYN, KZT, AMD, AZN, AED, SAR, EGP, AUD
}
