package paymentresponses;

import api.ApiResponse;

import paymentmodels.PaymentFormData;

/**
 * Reply of the payment-form calls.
 */
public class PaymentResponse extends ApiResponse<PaymentFormData> {
}
