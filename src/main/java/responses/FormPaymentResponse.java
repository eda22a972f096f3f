package responses;

import api.ApiResponse;

import paymentdata.FormPaymentData;

/**
 * Answer to a payment-form request: the form data, with the new instrument when a card was saved.
 */
public class FormPaymentResponse extends ApiResponse<FormPaymentData> {
}
