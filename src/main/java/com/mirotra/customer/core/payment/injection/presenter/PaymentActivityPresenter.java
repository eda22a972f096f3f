/*
 * Turns payment actions into reactive chains on the view's PaymentDetailsViewModel. Each chain
 * shows loading, loads the store or order, calls a processor or the view model, and sends the
 * outcome back to a PaymentView screen. checkOrderStatus is the shared decision point after
 * paying, refreshing or tipping: it picks success, payment selection, tip selection or
 * confirmation from the order's payment status, the selected instrument and the tip. The store
 * processor's flow decides how a card or a selected instrument is paid. Leaving an in-progress web
 * payment voids the order's payment and then pays again with the given instrument.
 */
package com.mirotra.customer.core.payment.injection.presenter;

import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.payment.models.PaymentAmountInfo;
import com.mirotra.customer.core.payment.models.PaymentCard;
import com.mirotra.customer.core.payment.models.PaymentDetailsViewModel;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.processors.BasePaymentProcessor;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

import java.math.BigDecimal;

import views.PaymentView;

import options.ProcessorOptions;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

import api.ApiResponse;

import analytics.Analytics;

import data.DataManager;

/**
 * Drives a PaymentView through the payment steps. Every public flow except showMessage and
 * leavePayment reads the view model from the view at call time, and each result or error ends in a
 * view call.
 */
public class PaymentActivityPresenter implements PaymentPresenter {

    private static final String TAG = "PaymentActivityPresenter";
    /**
     * The only state; results, errors and loading screens all go back through this view.
     */
    private final PaymentView view;

    public PaymentActivityPresenter(PaymentView view) {
        this.view = view;
    }

    @Override
    public void payWithInstrument(PaymentInstrument instrument, boolean withPaymentMethod) {
        // Loading is shown before the view model is read. The resulting order goes to
        // checkOrderStatus to choose the next screen, and any error goes to showFailure.
        view.showLoading();
        PaymentDetailsViewModel viewModel = view.getViewModel();
        viewModel.payWithInstrument(instrument)
            .subscribe(order -> checkOrderStatus((OrderDto) order), error -> view.showFailure(error));
    }

    @Override
    public void payWithCard(PaymentCard card) {
        // A null card returns before showLoading, so no loading screen is left showing.
        if (card == null) return;
        view.showLoading();
        PaymentDetailsViewModel viewModel = view.getViewModel();
        // The loaded store supplies the processor whose flow startPaymentFlow switches on. Results
        // and errors are delivered on the Android main thread, and the Boolean result is only a
        // completion marker that noop drops.
        viewModel.loadStore(true, false)
                .flatMap(store -> startPaymentFlow(card, store))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> noop((Boolean) result), error -> view.onError((Throwable) error));
    }

    @Override
    public void removeInstrument(PaymentInstrument instrument) {
        view.showLoading();
        PaymentDetailsViewModel viewModel = view.getViewModel();
        // Deletion goes through the store's processor with the store id and processor hash. On
        // success the user returns to payment selection, and on failure showError forwards to
        // showFailure.
        viewModel.loadStore(true, false)
                .flatMap(store -> deleteInstrument(instrument, store))
                .subscribe(result -> onInstrumentRemoved((ApiResponse) result), error -> showError((Throwable) error));
    }

    @Override
    public void refreshOrder() {
        view.showLoading();
        PaymentDetailsViewModel viewModel = view.getViewModel();
        // Reloading the order and passing it to checkOrderStatus decides the next screen again,
        // for example success once the order is no longer UNPAID.
        viewModel.loadOrder(true, false)
            .subscribe(order -> checkOrderStatus((OrderDto) order), error -> view.showFailure(error));
    }

    @Override
    public void applyTip(PaymentAmountInfo chosenTip) {
        view.showLoading();
        PaymentDetailsViewModel viewModel = view.getViewModel();
        // The order is loaded first because a percentage tip needs order.total. The payment result
        // then goes through checkOrderStatus like any other payment.
        viewModel.loadOrder(true, false)
                .flatMap(order -> payTip(chosenTip, viewModel, (OrderDto) order))
                .subscribe(order -> checkOrderStatus((OrderDto) order), error -> view.onPaymentFailure((Throwable) error));
    }

    @Override
    public void finish() {
        view.showLoading();
        PaymentDetailsViewModel viewModel = view.getViewModel();
        // reloadOrder tracks this order and loads it again with flags (false, true). Only that
        // second order reaches finishOrder.
        viewModel.loadOrder(true, false)
            .flatMap(order -> reloadOrder((OrderDto) order))
            .subscribe(order -> finishOrder((OrderDto) order), error -> view.onPaymentFailure((Throwable) error));
    }

    @Override
    public void payWithSelectedInstrument() {
        // The selected instrument is read before showLoading, so with nothing selected the call
        // does nothing.
        PaymentInstrument instrument = view.getViewModel().getPaymentInstrumentLive().getValue();
        if (instrument == null) return;
        view.showLoading();
        PaymentDetailsViewModel viewModel = view.getViewModel();
        // Only the store's processor is needed. handlePaymentMethod runs on the main thread and
        // picks the screen.
        viewModel.loadStore(true, false)
            .map(store -> store.getPaymentProcessor())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(processor -> handlePaymentMethod(instrument, processor),
                error -> view.onError(error));
    }

    @Override
    public void leavePayment(PaymentInstrument instrument) {
        // With no instrument to restore, the view goes straight to payment confirmation.
        if (instrument == null) {
            view.showPaymentConfirmation();
            return;
        }
        PaymentDetailsViewModel viewModel = view.getViewModel();
        // Nothing happens unless a web payment is in progress. In that case the order's payment is
        // voided, then the view model pays again with the instrument. The final order is dropped
        // and errors are only logged, so the screen does not change.
        if (viewModel.isWebPaymentInProgress()) {
            viewModel.loadOrder(true, false)
                .flatMap(order -> voidPayment((OrderDto) order))
                .flatMap(voided -> restoreInstrument(instrument, (ApiResponse) voided))
                .subscribe(order -> noop((OrderDto) order), error -> Logger.logException((Throwable) error));
        }
    }
    
    @Override
    public void showMessage(String message) {
        view.showErrorMessage(message);
    }

    private static Single deleteInstrument(PaymentInstrument instrument, StoreDetails store) {
        return store.getPaymentProcessor().deleteStoredInstrument(instrument, store.id, store.paymentProcessorHash);
    }

    private void onInstrumentRemoved(ApiResponse result) {
        // The API response is not inspected; reaching success is enough to return to payment
        // selection.
        view.showPaymentSelection();
    }

    private void showError(Throwable error) {
        view.showFailure(error);
    }

    private void checkOrderStatus(OrderDto order) {
        // A null order is reported as a payment failure, not through showFailure.
        if (order == null) {
            view.onPaymentFailure(new IllegalArgumentException("Missing order"));
            return;
        }
        // Every status other than UNPAID counts as paid.
        if (order.paymentStatus != OrderDto.PaymentStatus.UNPAID) {
            view.showSuccess();
            return;
        }
        PaymentInstrument instrument = view.getViewModel().getPaymentInstrumentLive().getValue();
        // For an unpaid order, a missing or non-online instrument sends the user back to choose
        // one.
        if (instrument == null || !instrument.isOnline()) {
            view.showPaymentSelection();
        }
        else {
            // An online instrument still needs a tip step when the store has a filtered tip
            // setting and no tip value exists. Any non-null tip, including zero, goes straight to
            // confirmation.
            BigDecimal tip = view.getViewModel().getTipsAmountLive().getValue();
            if (order.store.getFilteredTipSetting() != null && tip == null) {
                view.showTipSelection();
                return;
            }
            view.showPaymentConfirmation();
        }
    }

    private void finishOrder(OrderDto order) {
        // Clears the current order by its id, passing null as the second argument, before success
        // is shown.
        DataManager.getInstance().clearCurrentOrder(order.getId(), null);
        view.showSuccess();
    }

    private Single reloadOrder(OrderDto order) {
        // Tracks the order loaded by finish, then returns a fresh load with flags (false, true)
        // for finishOrder.
        Analytics.track(order);
        PaymentDetailsViewModel viewModel = view.getViewModel();
        return viewModel.loadOrder(false, true);
    }

    // A positive fixed amount takes precedence over a percentage of the order total.
    private static Single payTip(PaymentAmountInfo chosenTip, PaymentDetailsViewModel viewModel, OrderDto order) {
        // Starting at ZERO means a null tip, or one with no positive amount and no positive
        // percent, pays with no tip.
        BigDecimal tip = BigDecimal.ZERO;
        if (chosenTip != null && chosenTip.amount != null && chosenTip.amount.compareTo(tip) > 0) {
            // ROUND_CEILING rounds up a positive amount, so 2.501 becomes 2.51 and 2.5 becomes
            // 2.50.
            tip = chosenTip.amount.setScale(2, BigDecimal.ROUND_CEILING);
        }
        else if (chosenTip != null && chosenTip.percent != null && chosenTip.percent > 0) {
            // The percent is passed as a BigDecimal together with order.total to percentOf, and
            // the result is rounded up to two decimals, so 4.3125 becomes 4.32.
            tip = DisplayFormatter.percentOf(order.total, BigDecimal.valueOf(chosenTip.percent)).setScale(2, BigDecimal.ROUND_CEILING);
        }
        return viewModel.payWithTips(tip);
    }

    private static void noop(OrderDto order) {}

    private Single startPaymentFlow(PaymentCard card, StoreDetails store) {
        // AFTER_PAYMENT opens the view's payment screen with the card. STAND_ALONE creates an
        // instrument with the processor, pays the order with it, then opens the payment screen
        // with that instrument. WEB_FORM and NONE only show an unsupported message. Any other flow
        // completes with true and no view call.
        switch (store.getPaymentProcessor().getFlow()) {
            case AFTER_PAYMENT:
                return Single.fromCallable(() -> startCardPayment(card));

            case STAND_ALONE:
                return store.getPaymentProcessor().createStandaloneInstrument(card, store.id, store.paymentProcessorHash)
                    .flatMap(instrument -> payWithCreatedInstrument((PaymentInstrument) instrument));

            case WEB_FORM:
            case NONE:
                return Single.fromCallable(() -> showNotSupported());

            default:
                return Single.fromCallable(() -> completeWithoutPayment());
        }
    }

    private static Boolean completeWithoutPayment() throws Exception {
        return true;
    }

    /**
     * Returns true only to complete the Single; the card goes to the view with no instrument.
     */
    private Boolean startCardPayment(PaymentCard card) throws Exception {
        view.startPayment(null, card);
        return true;
    }

    private Single payWithCreatedInstrument(PaymentInstrument instrument) {
        PaymentDetailsViewModel viewModel = view.getViewModel();
        return viewModel.payWithInstrument(instrument)
            .flatMap(order -> startInstrumentPaymentLater(instrument, (OrderDto) order));
    }

    /**
     * The paid order is ignored, and the payment screen opens lazily only after payWithInstrument
     * succeeds.
     */
    private Single startInstrumentPaymentLater(PaymentInstrument instrument, OrderDto orderDto) {
        return Single.fromCallable(() -> startInstrumentPayment(instrument));
    }

    private Boolean startInstrumentPayment(PaymentInstrument instrument) throws Exception {
        view.startPayment(instrument, null);
        return true;
    }

    private static void noop(Boolean result) {}

    private Boolean showNotSupported() throws Exception {
        view.showErrorMessage("payment not supported");
        return true;
    }

    private void handlePaymentMethod(PaymentInstrument instrument, BasePaymentProcessor processor) {
        // Placeholder instruments are routed by processor flow. NONE shows unsupported, WEB_FORM
        // completes with the instrument, and STAND_ALONE and AFTER_PAYMENT open the processor with
        // its options; any other flow does nothing. A non-placeholder instrument opens the payment
        // screen directly.
        if (instrument.isPlaceholder()) {
            switch (processor.getFlow()) {
                case NONE:
                    view.showErrorMessage("payment not supported");
                    break;
                case WEB_FORM:
                    view.showPaymentComplete(instrument);
                    break;
                case STAND_ALONE:
                case AFTER_PAYMENT:
                    ProcessorOptions options = processor.options;
                    view.startProcessor(options.merchantId, options.terminalId, options.currency, options.description, options.successUrl, options.failUrl);
                    break;
                default:
                    break;
            }
        }
        else {
            view.startPayment(instrument, null);
        }
    }

    private static Single voidPayment(OrderDto order) {
        // Voids through the order store's processor, using the order's payment token and store id.
        return order.store.getPaymentProcessor().voidPayment(order.paymentToken, order.store.id);
    }

    private Single restoreInstrument(PaymentInstrument instrument, ApiResponse voided) {
        // The void response is not inspected; the order is paid again with the original
        // instrument.
        PaymentDetailsViewModel viewModel = view.getViewModel();
        return viewModel.payWithInstrument(instrument);
    }
}
