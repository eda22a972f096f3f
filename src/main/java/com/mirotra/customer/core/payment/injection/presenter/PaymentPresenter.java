package com.mirotra.customer.core.payment.injection.presenter;

import com.mirotra.customer.core.payment.models.PaymentAmountInfo;
import com.mirotra.customer.core.payment.models.PaymentCard;
import com.mirotra.customer.core.payment.models.PaymentInstrument;

/**
 * The steps of paying an order, each ending in a call on the payment screen.
 */
public interface PaymentPresenter {

    /** Makes the instrument the order's and goes on to the next step. */
    void payWithInstrument(PaymentInstrument instrument, boolean withPaymentMethod);

    /** Pays with a newly entered card as the store's processor allows. */
    void payWithCard(PaymentCard card);

    /** Removes the saved instrument. */
    void removeInstrument(PaymentInstrument instrument);

    /** Loads the order and shows the step it is at. */
    void refreshOrder();

    /** Sets the tip and goes on. */
    void applyTip(PaymentAmountInfo chosenTip);

    /** The payment went through. */
    void finish();

    /** Pays with the chosen instrument. */
    void payWithSelectedInstrument();

    /**
     * Leaves the payment, voiding a web payment in progress and restoring the instrument; without
     * an instrument, only shows the confirmation.
     */
    void leavePayment(PaymentInstrument instrument);

    /** The payment failed with the message. */
    void showMessage(String message);
}
