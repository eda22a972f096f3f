/*
 * An IntentService that charges an order on its worker thread, using either a saved payment
 * instrument or a new card passed in the starting intent. It loads the store details, then fetches
 * the order again to read its current total, and asks the store's payment processor to charge that
 * amount. The result goes back through the caller's PendingIntent, with a boolean
 * "payment_success" extra and, on failure, an optional "error_text" extra. If the intent carries
 * neither an instrument nor a card, the service logs the problem, opens the home screen and sends
 * no result.
 */
package com.mirotra.customer.core.order.services;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.IBinder;

import com.mirotra.customer.core.common.AppConstants;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.payment.models.PaymentCard;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

import rx.Single;

import api.ApiResponse;

public class BindingPaymentService extends IntentService {

    /**
     * IntentService uses the name passed to its constructor to name its worker thread.
     */
    public static final String serviceName = "binding payment";

    public BindingPaymentService() {
        super(serviceName);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String orderId = intent.getStringExtra("order_id");
        String storeId = intent.getStringExtra("store_id");
        String tipsAmount = intent.getStringExtra("ex_tips_amount");
        // Each extra key must match, character for character, the key the starting component
        // wrote.
        PendingIntent resultPendingIntent = intent.getParcelableExtra("payment_activty_result");

        PaymentInstrument paymentInstrument = intent.getParcelableExtra("parcel_payment_instrument");
        PaymentCard paymentCard = intent.getParcelableExtra("card_info");
        Single<ApiResponse> paymentSingle = null;
        // The saved instrument is checked first, so when both extras are present, the card is
        // ignored.
        if (paymentInstrument != null) {
            Single<StoreDetails> storeSingle = Application.getInstance().getStoreRepository().loadStore(storeId);
            paymentSingle = storeSingle.flatMap(storeDetails -> payWithInstrument(orderId, storeId, tipsAmount, paymentInstrument, storeDetails));
        } else if (paymentCard != null) {
            Single<StoreDetails> storeSingle = Application.getInstance().getStoreRepository().loadStore(storeId);
            paymentSingle = storeSingle.flatMap(storeDetails -> payWithCard(orderId, storeId, tipsAmount, paymentCard, storeDetails));
        }
        // Neither payment source was supplied, so the PendingIntent is not sent and the caller
        // gets no result.
        if (paymentSingle == null) {
            Logger.logException(new IllegalArgumentException("BindingPaymentService missing PI"));
            Navigator.openHome(BindingPaymentService.this);
            return;
        }
        // A failure at any step (store load, order fetch or charge) reaches onPaymentFailed, and
        // every emitted response reaches onPaymentSucceeded.
        paymentSingle.subscribe(apiResponse -> onPaymentSucceeded(resultPendingIntent, apiResponse), error -> onPaymentFailed(resultPendingIntent, error));
    }

    private static Single<ApiResponse> payWithCard(String orderId, String storeId, String tipsAmount, PaymentCard paymentCard, StoreDetails storeDetails) {
        // Charges a card not yet stored, passing the store's processor hash along with the freshly
        // fetched total.
        return orderTotal(orderId).flatMap(total -> storeDetails.getPaymentProcessor().payOrderWithNewInstrument(orderId, storeId, total, paymentCard, storeDetails.paymentProcessorHash));
    }

    private static Single<ApiResponse> payWithInstrument(String orderId, String storeId, String tipsAmount, PaymentInstrument paymentInstrument, StoreDetails storeDetails) {
        // Charges a stored instrument through the processor's recurring call, with the same total
        // and hash as the card path.
        return orderTotal(orderId).flatMap(total -> storeDetails.getPaymentProcessor().recurringPayOrder(orderId, storeId, total, paymentInstrument, storeDetails.paymentProcessorHash));
    }

    /**
     * The processor charges the order's total, which the tips (tipsAmount) were added to when the
     * payment screen set them on the order, as its confirmation shows it.
     */
    private static Single<String> orderTotal(String orderId) {
        // toPlainString keeps the amount free of exponent notation. For example, a total of 1E+2
        // is sent as "100" rather than "1E+2".
        return Application.getInstance().getOrderRepository().fetchOrder(orderId, true).map(order -> order.total.toPlainString());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; returning null means clients can only start the service.
        return null;
    }

    private void onPaymentSucceeded(PendingIntent resultPendingIntent, ApiResponse apiResponse) {
        // The response's contents are not inspected; emission alone is reported as success.
        sendSuccess(resultPendingIntent);
    }

    private void onPaymentFailed(PendingIntent resultPendingIntent, Throwable error) {
        // NetworkErrors turns the throwable into a user-facing message, using the service as its
        // Context.
        String errorMessage = NetworkErrors.fromThrowable(error, BindingPaymentService.this).message;
        sendFailure(resultPendingIntent, errorMessage);
    }

    private void sendFailure(PendingIntent resultPendingIntent, String errorText) {
        try {
            Intent result = new Intent();
            result.putExtra("payment_success", false);
            // When no message is available the extra is left out entirely, so the receiver sees it
            // absent rather than null.
            if(errorText!=null) {
                result.putExtra("error_text", errorText);
            }
            // The fill-in intent's extras are delivered together with
            // AppConstants.PAYMENT_RESULT_CODE. If the PendingIntent was cancelled, the exception
            // is only printed and no result is delivered.
            resultPendingIntent.send(BindingPaymentService.this, AppConstants.PAYMENT_RESULT_CODE, result);
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    private void sendSuccess(PendingIntent resultPendingIntent) {
        try {
            Intent result = new Intent();
            result.putExtra("payment_success", true);
            // Same delivery as sendFailure, but with no error text.
            resultPendingIntent.send(BindingPaymentService.this, AppConstants.PAYMENT_RESULT_CODE, result);
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }
}
