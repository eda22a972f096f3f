/*
 * Runs payment steps against the view's PaymentDetailsViewModel without consulting store payment
 * processors. Refreshing an unpaid order fetches an instrument and pays with it. Every payment
 * result goes to checkOrderStatus, which shows success for any non-UNPAID order and otherwise asks
 * the view to refresh the payment. A selected instrument either opens the payment screen directly
 * or, as a placeholder, completes with that instrument. Finishing tracks and reloads the order
 * before showing success.
 */
package com.mirotra.customer.core.payment.injection.presenter;

import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.payment.models.PaymentAmountInfo;
import com.mirotra.customer.core.payment.models.PaymentCard;
import com.mirotra.customer.core.payment.models.PaymentDetailsViewModel;
import com.mirotra.customer.core.payment.models.PaymentInstrument;

import java.math.BigDecimal;

import views.PaymentView;

import rx.Single;

import analytics.Analytics;

public class PushPresenter implements PaymentPresenter {

    public static final String TYPE = "Push";
    private final PaymentView view;

    public PushPresenter(PaymentView view) {
        this.view = view;
    }

    @Override
    public void payWithInstrument(PaymentInstrument instrument, boolean withPaymentMethod) {
        view.showLoading();
        PaymentDetailsViewModel viewModel = view.getViewModel();
        // The resulting order decides the next step in checkOrderStatus; errors go to onError.
        viewModel.payWithInstrument(instrument)
            .subscribe(order -> checkOrderStatus((OrderDto) order), error -> view.onError(error));
    }

    @Override
    public void payWithCard(PaymentCard card) {
    }

    @Override
    public void removeInstrument(PaymentInstrument instrument) {
    }

    @Override
    public void refreshOrder() {
        view.showLoading();
        PaymentDetailsViewModel viewModel = view.getViewModel();
        // processOrder pays only while the order is UNPAID, so an already paid order goes straight
        // to success.
        viewModel.loadOrder(true, false)
            .flatMap(order -> processOrder((OrderDto) order))
            .subscribe(order -> checkOrderStatus((OrderDto) order), error -> view.onError((Throwable) error));
    }

    @Override
    public void applyTip(PaymentAmountInfo chosenTip) {
        PaymentDetailsViewModel viewModel = view.getViewModel();
        // The order is loaded for its total, which percentage tips need; the payment result goes
        // through checkOrderStatus.
        viewModel.loadOrder(true, false)
                .flatMap(order -> payTip(chosenTip, viewModel, (OrderDto) order))
                .subscribe(order -> checkOrderStatus((OrderDto) order), error -> view.onPaymentFailure((Throwable) error));
    }

    @Override
    public void finish() {
        view.showLoading();
        PaymentDetailsViewModel viewModel = view.getViewModel();
        // finishOrder here only shows success and does not clear the current order.
        viewModel.loadOrder(true, false)
            .flatMap(order -> reloadOrder((OrderDto) order))
            .subscribe(order -> finishOrder((OrderDto) order), error -> view.onError((Throwable) error));
    }

    @Override
    public void payWithSelectedInstrument() {
        // The selected instrument is read before showLoading, so nothing happens without one. A
        // placeholder completes with the instrument instead of starting a payment.
        PaymentInstrument instrument = view.getViewModel().getPaymentInstrumentLive().getValue();
        if (instrument == null) return;
        view.showLoading();
        if (!instrument.isPlaceholder()) {
            view.startPayment(instrument, null);
        }
        else {
            view.showPaymentComplete(instrument);
        }
    }

    @Override
    public void leavePayment(PaymentInstrument instrument) {
    }

    @Override
    public void showMessage(String message) {
        view.showErrorMessage(message);
    }

    private Single processOrder(OrderDto order) {
        // For an unpaid order, fetchInstrument(true) supplies the instrument, and the order
        // returned by paying replaces the loaded one. Otherwise the loaded order passes through
        // unchanged.
        if (order.paymentStatus == OrderDto.PaymentStatus.UNPAID) {
            PaymentDetailsViewModel viewModel = view.getViewModel();
            return viewModel.fetchInstrument(true)
                .flatMap(instrument -> payWithFetchedInstrument((PaymentInstrument) instrument));
        }
        return Single.just(order);
    }

    private Single payWithFetchedInstrument(PaymentInstrument instrument) {
        PaymentDetailsViewModel viewModel = view.getViewModel();
        return viewModel.payWithInstrument(instrument);
    }

    private void checkOrderStatus(OrderDto order) {
        if (order == null) {
            view.onPaymentFailure(new IllegalArgumentException("Missing order"));
            return;
        }
        // An order still UNPAID after paying leads to refreshPayment rather than a selection, tip
        // or confirmation screen.
        if (order.paymentStatus != OrderDto.PaymentStatus.UNPAID) {
            view.showSuccess();
            return;
        }
        view.refreshPayment();
    }

    private void finishOrder(OrderDto order) {
        view.showSuccess();
    }

    private Single reloadOrder(OrderDto order) {
        // Tracks the order finish loaded, then returns a fresh load with flags (false, true) for
        // finishOrder.
        Analytics.track(order);
        PaymentDetailsViewModel viewModel = view.getViewModel();
        return viewModel.loadOrder(false, true);
    }

    // A positive fixed amount takes precedence over a percentage of the order total.
    private static Single payTip(PaymentAmountInfo chosenTip, PaymentDetailsViewModel viewModel, OrderDto order) {
        // Same rules as the activity presenter. A positive amount such as 3.001 pays 3.01.
        // Otherwise a positive percent is passed with order.total to percentOf and rounded
        // up to two decimals. Anything else pays ZERO.
        BigDecimal tip = BigDecimal.ZERO;
        if (chosenTip != null && chosenTip.amount != null && chosenTip.amount.compareTo(tip) > 0) {
            tip = chosenTip.amount.setScale(2, BigDecimal.ROUND_CEILING);
        }
        else if (chosenTip != null && chosenTip.percent != null && chosenTip.percent > 0) {
            tip = DisplayFormatter.percentOf(order.total, BigDecimal.valueOf(chosenTip.percent)).setScale(2, BigDecimal.ROUND_CEILING);
        }
        return viewModel.payWithTips(tip);
    }
}
