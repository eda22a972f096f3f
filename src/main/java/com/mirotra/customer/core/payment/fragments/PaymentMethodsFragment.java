package com.mirotra.customer.core.payment.fragments;

import com.mirotra.customer.core.payment.models.PaymentInstrument;

import payments.PaymentRequest;
import si.i_2;

/**
 * The payment method part of the order screen; only its listener is used.
 */
public final class PaymentMethodsFragment {
    private PaymentMethodsFragment() {
    }

    public interface Listener {
        void onPaymentChanged(PaymentInstrument paymentInstrument, boolean isSelected);

        void onPaymentFailed(PaymentInstrument paymentInstrument, boolean isSelected);

        void onPaymentRequested(PaymentRequest request);

        i_2 getPendingSingle();

        i_2 getPendingPayment();

        i_2 getNotSupportedSingle();

        i_2 findOrderPayment(String id);
    }
}
