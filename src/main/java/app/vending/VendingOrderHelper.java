/*
 * Starts a refrigerator vending session: it builds and submits an order for the store, asks the
 * backend to open the refrigerator, then polls the door state until the door opens and the cart
 * screen is shown. createOrder fires order creation and the open request independently, and only a
 * successful open reaches subscribeOrderStatus, which polls and passes each response to
 * onDoorStatus. An attempt counter and an awaiting flag, made once per createOrder call, are
 * shared by every poll of that session. Open failures go to handleOrderError, and a detected
 * opening caches a timestamp in the vending preferences under the user card.
 */
package app.vending;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.DialogHelper;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.misc.ViewClickHelper;
import com.mirotra.customer.core.common.models.OrderTimestamp;
import com.mirotra.customer.core.common.network.errors.ErrorCode;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.common.utils.ResourceFormatter;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.mirotra.customer.core.store.network.dtos.OpenRefrigeratorRequest;
import com.yumasoft.ypos.toki.customer.R;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import api.ApiResponse;

import data.DataManager;

import responses.RefrigeratorResponse;

import rx.schedulers.Schedulers;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class VendingOrderHelper {

    /**
     * The order is built and submitted only when store is non-null, but the open request is sent
     * either way, using the addressId of the OrderDto built here, which is a new, unfilled one
     * when store is null.
     */
    public static void createOrder(final FragmentActivity activity, final String userCard, final String refID, final StoreDetails store) {
        // Counts door-state responses for this session; onDoorStatus compares it with 5.
        final AtomicInteger doorStatusCheckAttempts = new AtomicInteger(0);
        // Stays true until the first open-door response, so later polls of the session show no
        // second opened dialog, cache no second timestamp and never reach the close-door prompt.
        final AtomicBoolean awaitingDoor = new AtomicBoolean(true);

        OrderDto order = new OrderDto();
        if (store != null) {
            order.store = store;
            // The instrument is looked up only for stores taking mobile payment; whenever
            // paymentInstrument is null, paymentType falls back to UNKNOWN.
            if (store.supportsPaymentType(OrderDto.PaymentType.MOBILE)) {
                order.paymentInstrument = store.getPaymentProcessor().getInstrument(store.paymentProcessorHash);
            }
            order.paymentType = order.paymentInstrument != null
                    ? order.paymentInstrument.paymentType
                    : OrderDto.PaymentType.UNKNOWN;
            // One date serves as both the placement time and the basis of the collect time.
            Date date = DataManager.getInstance().getOrderDate(userCard);
            order.collectTime = store.getCollectTime(date);
            order.datePlaced = date;
            if (store.goodsFresh) {
                order.fulfillmentType = 1;
            }
            order.setRefrigeratorId(refID);

            // The order is registered with the order manager and then submitted; success and
            // failure are only logged and have no effect on the open request below.
            Application.getAppComponent().orderManager().setOrder(order);

            // Create the order
            Application.getAppComponent().orderRepository().createOrder(Application.getAppComponent().orderManager().buildOrderRequest(userCard, true), null)
                    .subscribe(response -> emptyOrderHandler(response)
                            , error -> orderErrorHandler(error));

        }

        // Only a successful open starts door polling; a failure goes to handleOrderError for a
        // message to the user.
        Application.getAppComponent().refrigeratorRepository().openRefrigerator(new OpenRefrigeratorRequest(refID, order.addressId))
                .subscribe(response -> subscribeOrderStatusHandler(activity, refID, doorStatusCheckAttempts, awaitingDoor, userCard, store, response)
                        , error -> handleOrderErrorHandler(activity, userCard, error));
    }

    private static void emptyOrderHandler(ApiResponse response){
        logEmptyOrder(response);
    }

    private static void orderErrorHandler(Throwable error){
        logOrderError(error);
    }

    private static Observable retryDelayHandler(Observable observable){
        return retryWithDelay(observable);
    }

    private static void doorStatusHandler(AtomicInteger attempts, AtomicBoolean awaitingDoor, AlertDialog dialog, FragmentActivity activity,
                                           String userCard, String refID, StoreDetails store, RefrigeratorResponse response){
        onDoorStatus(attempts, awaitingDoor, dialog, activity, userCard, refID, store, response);
    }

    private static void handleOrderErrorHandler(FragmentActivity activity, String userCard, Throwable error){
        handleOrderError(activity, userCard, error);
    }

    private static void subscribeOrderStatusHandler(FragmentActivity activity, String refID, AtomicInteger attempts, AtomicBoolean awaitingDoor, String userCard, StoreDetails store, ApiResponse response){
        subscribeOrderStatus(activity, refID, attempts, awaitingDoor, userCard, store, response);
    }

    /**
     * Logs a fixed message without inspecting the response.
     */
    private static void logEmptyOrder(ApiResponse response) {
        Logger.info("Empty Order for refrigerator CREATED!!!");
    }

    private static void logOrderError(Throwable error) {
        Logger.error("Error creating order for refrigerator!");
    }

    /**
     * Used as the repeatWhen handler: each completion of the door-state call is delayed 500 ms and
     * then triggers a resubscription, and take(10) stops after ten, so the door is polled at most
     * 11 times.
     */
    private static Observable retryWithDelay(final Observable completable) {
            return completable.delay(500L, TimeUnit.MILLISECONDS)
                    .take(10);
    }

    /**
     * Runs 2000 ms after the door is seen open: the opened-door dialog closes before the cart
     * opens for this card and refrigerator.
     */
    private static void dismissAndNotify(AlertDialog dialog, FragmentActivity activity, String userCard, String refID){
        dialog.dismiss();
        Navigator.openCart(activity, null, userCard, false, refID, false);
    }

    /**
     * Restarts the whole flow with new counters, which creates another order and sends another
     * open request.
     */
    private static void onRetryConfirmed(FragmentActivity activity, String userCard, String refID, StoreDetails store, DialogInterface dialog, int which){
        createOrder(activity, userCard, refID, store);
    }

    private static void onDoorStatus(AtomicInteger attempts, AtomicBoolean awaitingDoor, AlertDialog dialog, FragmentActivity activity, String userCard, String refID, StoreDetails store, RefrigeratorResponse response){
        // Counted before the checks, so the fifth response, open or not, sees attempts == 5.
        attempts.getAndIncrement();
        // A null response or null data counts as a closed door.
        boolean open = false;
        // get door status...
        if(response != null && response.data != null && response.data.doorOpen){
            open = true;
        }
        if(open && awaitingDoor.get()) {
            dialog.dismiss();
            AlertDialog openedDialog = DialogHelper.showViewDialog(activity, ViewClickHelper.createDoorStatusView(activity, true));
            awaitingDoor.set(false);
            cacheOrderTimestamp(userCard, refID);
            new Handler().postDelayed(() -> dismissAndNotify(openedDialog, activity, userCard, refID), 2000L);

        } else if(attempts.get() == 5 && awaitingDoor.get()){
            // Check to see if the front door is still open after 5 attempts...
            // If so, show a dialog asking the user to close the door
            dialog.dismiss();
            // After five responses without an open door, the waiting dialog gives way to a
            // close-door prompt whose confirmation calls createOrder again; this session keeps
            // polling, so a later open response can still show the opened dialog.
            DialogHelper.showActionDialog(activity, ResourceFormatter.getString(R.string.door_close_title), ResourceFormatter.getString(R.string.door_close), (dialogInterface, which) -> onRetryConfirmed(activity, userCard, refID, store, dialogInterface, which));
        }
    }

    /**
     * Shows the waiting view, then requests the door state on the io scheduler and handles each
     * result on the main thread, where onDoorStatus works with dialogs; an error is only logged
     * and ends the polling.
     */
    private static void subscribeOrderStatus(FragmentActivity activity, String refID, final AtomicInteger doorStatusCheckAttempts, final AtomicBoolean awaitingDoor, String userCard, StoreDetails store, ApiResponse response){

        AlertDialog waitingDialog = DialogHelper.showViewDialog(activity, ViewClickHelper.createDoorStatusView(activity, false));

        Application.getAppComponent().refrigeratorRepository()
                .getRefrigeratorDoorState(refID)
                .repeatWhen(observable -> retryDelayHandler(observable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refrigeratorResponse -> doorStatusHandler(doorStatusCheckAttempts, awaitingDoor, waitingDialog, activity, userCard, refID, store, refrigeratorResponse)
                        , throwable -> Logger.logException(throwable));
    }

    private static void onBindingDismissed(FragmentActivity activity, String userCard, DialogInterface dialog, int which){
        Navigator.openCardBinding(activity, userCard);
    }

    /**
     * Second step of the binding-not-found path: dismissing this info dialog sends the user to
     * card binding.
     */
    private static void showBankCardInfo(FragmentActivity activity, String userCard){
        DialogHelper.showInfoDialog(activity, ResourceFormatter.getString(R.string.bank_card_add_info), (dialog, which) -> onBindingDismissed(activity, userCard, dialog, which));
    }

    private static void handleOrderError(FragmentActivity activity, String userCard, Throwable error){
        // error must be a PosErrorContainer for the code checks; user-not-logged-in and
        // binding-not-found get their own dialogs, and any other code gets the generic
        // open-failure message.
        final PosErrorContainer errorContainer = (PosErrorContainer) error;
        if(errorContainer.hasErrorCode(ErrorCode.USER_NOT_LOGGED_IN)){
            DialogHelper.showMessage(activity, ResourceFormatter.getString(R.string.user_not_logged_in));
        } else if(errorContainer.hasErrorCode(ErrorCode.BINDING_NOT_FOUND)){
            // Confirming leads to the bank-card info dialog and from there to card binding.
            DialogHelper.showConfirmation(activity, ResourceFormatter.getString(R.string.binding_error_details), ()-> showBankCardInfo(activity, userCard), null);
        } else {
                DialogHelper.showMessage(activity, ResourceFormatter.getString(R.string.error_refrigerator_open));
        }
    }

    /**
     * Every vending value is kept in the preferences file named vending_device.
     */
    public static SharedPreferences getVendingPrefs(){
        return Application.getInstance().getPreferences("vending_device");
    }

    /**
     * Removes every key in that file, the timestamps cached per user card among them.
     */
    public static void clearVendingPrefs(){
        getVendingPrefs().edit().clear().apply();
    }

    /**
     * Stored with the user card as key, so a newer opening for the same card overwrites the
     * earlier refID and time.
     */
    private static void cacheOrderTimestamp(String userCard, String refID){
        OrderTimestamp timestamp = new OrderTimestamp(refID, new Date());
        String json = JsonUtils.toJson(timestamp);
        getVendingPrefs().edit().putString(userCard, json).apply();
    }


}
