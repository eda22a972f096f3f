package com.mirotra.customer.core.profile.fragments;

/**
 * Holds the listener type that a payment screen implements.
 */
public final class PaymentListeners {

    private PaymentListeners() {
    }

    /** A screen that takes payments; nothing is called on it through this type. */
    public interface PaymentListener {
    }
}
