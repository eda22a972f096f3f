/*
 * Holds no screen code: a class that cannot be instantiated and only nests the Listener callbacks
 * for payment changes, failures, requests and pending-payment lookups.
 */
package com.mirotra.customer.core.payment.fragments;

import com.mirotra.customer.core.payment.models.PaymentInstrument;

import payments.PaymentRequest;
import rx.Single;

/**
 * The payment method part of the order screen; only its listener is used.
 */
public final class PaymentMethodsFragment {
    /**
     * Being private, the constructor keeps the class from being created.
     */
    private PaymentMethodsFragment() {
    }

    public interface Listener {
        void onPaymentChanged(PaymentInstrument paymentInstrument, boolean isSelected);

        void onPaymentFailed(PaymentInstrument paymentInstrument, boolean isSelected);

        void onPaymentRequested(PaymentRequest request);

        Single getPendingSingle();

        Single getPendingPayment();

        Single getNotSupportedSingle();

        Single findOrderPayment(String id);
    }
}
