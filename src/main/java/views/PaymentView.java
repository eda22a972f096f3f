package views;

import com.mirotra.customer.core.payment.models.PaymentCard;
import com.mirotra.customer.core.payment.models.PaymentDetailsViewModel;
import com.mirotra.customer.core.payment.models.PaymentInstrument;

/**
 * A payment screen as its presenter drives it: the shared payment state and each step's view.
 */
public interface PaymentView {

    PaymentDetailsViewModel getViewModel();

    /** Starts the background payment with a saved instrument or a new card. */
    void startPayment(PaymentInstrument instrument, PaymentCard paymentCard);

    void showErrorMessage(String message);

    void onPaymentStarted();

    void onPaymentIdle();

    void showSuccess();

    void showLoading();

    void showPaymentComplete(PaymentInstrument instrument);

    void onPaymentFailure(Throwable error);

    void showFailure(Throwable error);

    void refreshPayment();

    void onPaymentCancelled();

    void onPaymentMethodSelected(PaymentCard paymentCard);

    void onStateChanged(boolean tipsProcessing, boolean isUserPhoneNumberProcessing, boolean enterUserPhoneNumberProcessing,
                        boolean validateUserPhoneNumberProcessing, boolean promocodeProcessing, boolean paymentMethodProcessing);

    void onError(Throwable error);

    /** The payment methods to choose from. */
    default void showPaymentSelection() {
        onStateChanged(false, false, false, false, false, false);
    }

    /** The tips to choose from; the same screen that a cancelled confirmation returns to. */
    default void showTipSelection() {
        onPaymentCancelled();
    }

    /** The order ready to be paid, to confirm or cancel. */
    default void showPaymentConfirmation() {
        onPaymentStarted();
    }

    /** A new card for the processor: entered among the payment methods. */
    default void startProcessor(String merchantId, String terminalId, String currency, String description, String successUrl, String failUrl) {
        showPaymentSelection();
    }
}
