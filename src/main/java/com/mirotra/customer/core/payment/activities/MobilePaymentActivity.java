/*
 * Runs a payment screen for one order that can show over the lock screen, optionally behind a PIN
 * pad. onCreate must build the view model and presenter first, because bindViews observes the view
 * model. It then binds views, and only then shows the PIN pad or refreshes the order, because both
 * paths use views bound there. The presenter reports back through the PaymentView methods below,
 * which reload the order through the view model and switch among the loading, content and error
 * views. A payment runs as an intent passed to startService, and its outcome returns to
 * onActivityResult through a pending result.
 */
package com.mirotra.customer.core.payment.activities;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.common.AppConstants;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.helpers.ImageLoader;
import com.mirotra.customer.core.common.helpers.ListStateController;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.helpers.PinSession;
import com.mirotra.customer.core.common.helpers.ThemeUtils;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.order.network.dtos.TipOption;
import com.mirotra.customer.core.payment.injection.component.PaymentComponent;
import com.mirotra.customer.core.payment.injection.component.PaymentComponents;
import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;
import com.mirotra.customer.core.payment.models.PaymentAmountInfo;
import com.mirotra.customer.core.payment.models.PaymentCard;
import com.mirotra.customer.core.payment.models.PaymentDetailsViewModel;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.pin.ui.PinView;
import com.mirotra.customer.core.profile.fragments.PaymentListeners;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import modules.PaymentViewModule;
import tips.TipSetting;
import app.vending.VendingOrderHelper;
import views.PaymentView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MobilePaymentActivity extends BaseActivity implements PaymentView, PaymentListeners.PaymentListener {

    private static final String TAG = "MobilePaymentActivity";

    PaymentComponent paymentComponent;
    /**
     * Package-private and never assigned in this class; every presenter call here assumes it was
     * set while initDependencies ran.
     */
    PaymentPresenter presenter;



    /**
     * Switches among loading_ui, content_ui and error_ui. It is built in onCreate before either
     * the PIN path or resetPaymentState can ask it to show loading.
     */
    private ListStateController stateLayout;

    /**
     * The chooser becomes INVISIBLE rather than GONE, so it keeps its space, and the loading view
     * stays up until a later call such as showAmount or showSuccess shows the content again.
     */
    private void onTipSelected(PaymentAmountInfo paymentAmountInfo, View view) {
        presenter.applyTip(paymentAmountInfo);
        tipsChooseLayout.setVisibility(View.INVISIBLE);
        stateLayout.showLoading();
    }

    /**
     * The size 44 and the flag true go straight to ImageLoader; the transparent placeholder and
     * error colours leave the slot blank while the image loads or if it fails.
     */
    private static void loadTenantLogo(@NonNull ImageView tenantLogo, @Nullable String tenantLogoUrl) {
        if (tenantLogoUrl != null) {
            ImageLoader.load(tenantLogoUrl, 44, true)
                    .placeholder(R.color.transparent)
                    .error(R.color.transparent)
                    .into(tenantLogo);
        } else {
            // Clearing the drawable means a later null from the observer removes any logo already
            // shown instead of leaving it in place.
            tenantLogo.setImageDrawable(null);
        }
    }

    private TextView successText;
    private Button confirmButton;
    private TextView errorText;

    private TextView tipsDetailsText;
    private ViewGroup tipsChooseLayout;
    private View contentUi;



    private ViewGroup pinContainer;
    private PaymentDetailsViewModel viewModel;

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either hides the view; the text is
     * still set, so a hidden view never keeps a stale value.
     */
    private static void setTextOrHide(@NonNull TextView textView, @Nullable String value) {
        textView.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        textView.setText(value);
    }

    @Nullable
    @Override
    protected Fragment createFragment() {
        // Returns no fragment because the screen inflates its own layout, mobile_payment_a, in
        // onCreate.
        return null;
    }

    @NonNull
    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDependencies(Application.getAppComponent());
        setContentView(R.layout.mobile_payment_a);
        Window window = getWindow();
        // These window flags let the screen show over the keyguard, dismiss it, turn the display
        // on and keep it on while this activity is in front.
        int flags = WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        window.addFlags(flags);

        // NOSENSOR ignores device rotation. showPinScreen reads this requested value back so it
        // can restore it after the PIN is accepted.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        stateLayout = new ListStateController.Builder()
                .loadingView(findViewById(R.id.loading_ui))
                .contentView(findViewById(R.id.content_ui))
                .errorView(findViewById(R.id.error_ui))
                .fadeInAnimation(R.anim.new_fade_in)
                .fadeOutAnimation(R.anim.new_fade_out)
                .setKeepState(true)
                .build();

        bindViews();
        // PinSession holds static flags shared across screens; both are set here and both are
        // cleared in restoreAfterPin once a valid PIN is entered.
        if (Application.isPinLockEnabled()) {
            PinSession.pinRequired = true;
            PinSession.pinActive = true;

            showPinScreen();
        } else {
            resetPaymentState();
        }
    }

    /**
     * Hides the whole card row rather than just the text, so an empty value leaves no label
     * without a number.
     */
    private static void bindCardPan(@NonNull View cardLayout, @NonNull TextView destination, @Nullable String value) {
        cardLayout.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        destination.setText(value);
    }

    private static void bindOrderNumber(@NonNull View layout, @NonNull TextView destination, @Nullable String value) {
        layout.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        destination.setText(value);
    }

    private void bindViews() {
        contentUi = findViewById(R.id.content_ui);
        successText = findViewById(R.id.mobilePayment_success);


        View orderLayout = findViewById(R.id.mobilePayment_orderLayout);

        TextView orderNumber = findViewById(R.id.mobilePayment_orderNumber);

        ImageView restaurantLogo = findViewById(R.id.mobilePayment_tenantLogo);


        View cardLayout = findViewById(R.id.mobilePayment_cardLayout);

        TextView cardPan = findViewById(R.id.mobilePayment_cardPan);


        TextView amountText = findViewById(R.id.mobilePayment_amount);

        View tipsLayout = findViewById(R.id.mobilePayment_tipsLayout);

        tipsDetailsText = findViewById(R.id.mobilePayment_tipsDetails);
        confirmButton = findViewById(R.id.mobilePayment_confirm);

        tipsChooseLayout = findViewById(R.id.mobilePayment_tipsChooseLayout);

        pinContainer = findViewById(R.id.pin_container);

        errorText = findViewById(R.id.error_label);
        // Tapping the order row leaves this screen for the store screen, through goToStore.
        orderLayout.setOnClickListener(this::onOrderClick);
        confirmButton.setOnClickListener(this::onConfirmClick);


        // Each observer is bound to this activity's lifecycle, so updates reach the views only
        // while the activity is active and stop when it is destroyed.
        viewModel.paymentInstrumentName.observe(this, name -> MobilePaymentActivity.bindCardPan(cardLayout, cardPan, name));
        viewModel.orderNumberText.observe(this, text -> bindOrderNumber(orderLayout, orderNumber, text));
        viewModel.orderTotal.observe(this, total -> setTextOrHide(amountText, total));
        // The store's image id is passed as the logo URL. Null clears the image.
        viewModel.storeImageId.observe(this, imageId -> loadTenantLogo(restaurantLogo, imageId));
        viewModel.tipSetting.observe(this, tipSetting -> bindTipsLayout(tipsLayout, tipSetting));
    }

    /**
     * A null setting hides the tips row and drops its listener, so a hidden row cannot start
     * requestTips().
     */
    private void bindTipsLayout(@NonNull View tipsLayout, @Nullable TipSetting tipSetting) {
        if (tipSetting == null) {
            tipsLayout.setVisibility(View.GONE);
            tipsLayout.setOnClickListener(null);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            tipsLayout.setOnClickListener(this::onTipsClick);
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Has the same effect as onCloseClick; showErrorMessage attaches this one, while showSuccess
     * attaches onCloseClick.
     */
    private void onOkClick(View view) {
        finish();
    }

    private void showPinScreen() {
        final PinView pinView = new PinView(this, true);
        // Clearing the container first keeps a single PIN pad if this runs more than once.
        pinContainer.removeAllViews();
        pinContainer.addView(pinView);

        // store current orientation to restore it then
        int currentOrientation = getRequestedOrientation();

        // The PIN pad is shown in portrait, following the sensor between the two portrait
        // directions, whatever the payment screen was using.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        pinView.setOnCodeEnteredListener(pin -> onPinCodeEntered(pinView, currentOrientation, (CharSequence) pin));

        // The content is only made invisible, so its views stay bound; hidePinScreen and the state
        // controller bring the screen back after the PIN.
        contentUi.setVisibility(View.INVISIBLE);
        pinContainer.setVisibility(View.VISIBLE);
    }

    protected void initDependencies(AppComponent appComponent) {
        // ViewModelProvider(this) returns the same view model for this activity across
        // configuration changes, so LiveData values survive a recreate.
        viewModel = new ViewModelProvider(this).get(PaymentDetailsViewModel.class);

        paymentComponent = PaymentComponents.builder()
                .appComponent(appComponent)
                .module(new PaymentViewModule(this, true))
                .build();
        // inject(this) runs after the view model is assigned, so anything injected can already
        // reach getViewModel().
        paymentComponent.inject(this);
    }


    private void hidePinScreen() {
        pinContainer.setVisibility(View.GONE);
        stateLayout.showLoading();
        resetPaymentState();
    }

    @Override
    protected void restoreAfterPin(PinView pinView, int orientationToRestore) {
        // Puts back the orientation captured in showPinScreen, normally NOSENSOR from onCreate,
        // then clears both PinSession flags before loading the order.
        setRequestedOrientation(orientationToRestore);
        PinSession.pinActive = false;
        PinSession.pinRequired = false;
        hidePinScreen();
    }

    @Override
    public PaymentDetailsViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Returns true only after a valid PIN has restored the screen; an invalid PIN changes nothing
     * here and returns false to the PinView listener.
     */
    private Boolean onPinCodeEntered(final PinView pinView, final int orientationToRestore, CharSequence pin) {
        if (PinSession.isValidPin(pin)) {
            restoreAfterPin(pinView, orientationToRestore);
            return true;
        } else {
            return false;
        }
    }

    private void onOrderClick(View view) {
        goToStore();
    }

    public void goToStore() {
        // The store LiveData must already hold a value, because its id is read without a null
        // check; the activity finishes right after opening the store.
        Navigator.openStore(this, viewModel.store.getValue().id);
        finish();
    }

    private void onConfirmClick(View view) {
        // Only hands the request to the presenter; the visible results arrive later through
        // startPayment, showSuccess, showErrorMessage or onError.
        presenter.payWithSelectedInstrument();
    }

    private void resetPaymentState() {
        // Shows the loading view before the refresh so that the old content is not shown while the
        // order reloads.
        stateLayout.showLoading();
        presenter.refreshOrder();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for PAYMENT_REQUEST_CODE are handled, and data must be non-null because it
        // is read without a check.
        if (requestCode == AppConstants.PAYMENT_REQUEST_CODE) {
            // A missing "payment_success" extra counts as a failure, and a missing "error_text"
            // reaches showMessage as null.
            boolean paymentSucceeded = data.getBooleanExtra("payment_success", false);
            String errorText = data.getStringExtra("error_text");
            if (paymentSucceeded) {
                presenter.finish();
            } else {
                presenter.showMessage(errorText);
            }
        }
    }

    private Intent createPaymentIntent(@Nullable PaymentInstrument paymentInstrument, @Nullable PaymentCard selectedCard, @NonNull OrderDto2 data) {
        // Reads the current tip amount from the view model at the moment the intent is built, so a
        // tip chosen earlier in the chooser is included; it may be null if no value was ever set.
        BigDecimal tipsAmount = viewModel.getTipsAmountLive().getValue();
        String orderId = data.id;
        String storeId = data.storeId;
        // createPendingResult makes a PendingIntent that delivers its result to this activity's
        // onActivityResult with PAYMENT_REQUEST_CODE; that is how the payment service reports
        // back.
        PendingIntent pendingResult = createPendingResult(AppConstants.PAYMENT_REQUEST_CODE, new Intent(), 0);
        return Navigator.createPaymentIntent(this, orderId, storeId, tipsAmount, pendingResult, paymentInstrument, selectedCard);
    }

    private void requestTips() {
        // Reloads the order so that the tip options and percentages come from current store data;
        // a load error goes to the full error view.
        viewModel
                .loadOrder(true, false)
                .subscribe(this::showTips, this::onPaymentFailure);
    }

    private void showTips(OrderDto2 order) {
        // 1. check for tips are required
        StoreDetails store = order.store;
        TipSetting filteredTipSetting = null;

        if (store != null) {
            filteredTipSetting = store.getFilteredTipSetting();
        }

        // If the store is missing or it has no filtered tip setting, nothing changes and the
        // content stays visible.
        if (filteredTipSetting == null) {
            return;
        }

        // 2. show tips choose ui
        contentUi.setVisibility(View.INVISIBLE);

        // Removing old rows first means repeated taps on the tips row rebuild the list rather than
        // add duplicates.
        tipsChooseLayout.removeAllViews();

        List<TipOption> options = filteredTipSetting.options;
        List<PaymentAmountInfo> paymentAmountInfos = new ArrayList<>();
        for (TipOption option : options) {
            PaymentAmountInfo amountInfo = new PaymentAmountInfo(option);
            paymentAmountInfos.add(amountInfo);
        }

        for (PaymentAmountInfo amountInfo : paymentAmountInfos) {
            View view = getLayoutInflater().inflate(R.layout.payment_li_tips, tipsChooseLayout, false);
            // Each click listener captures its own amountInfo, so tapping a row applies the tip
            // for that row only.
            view.setOnClickListener(clicked -> onTipSelected(amountInfo, clicked));

            TextView tipsPercentValueText = view.findViewById(R.id.payment_tipsPercentValue);
            TextView tipsAmount = view.findViewById(R.id.payment_tipsAmount);
            ImageView tipsSelector = view.findViewById(R.id.payment_tipsSelector);

            // The tip percent must be non-null, because it is unboxed below.
            Integer percentInt = amountInfo.percent;

            tipsPercentValueText.setText(DisplayFormatter.formatPercentInt(percentInt));
            // The percent is converted for percentOf, e.g. a percent of 15 on an order total of
            // 20.00 passes 20.00 and 15; the result is then formatted in the store's currency
            // style.
            BigDecimal tipsValue = DisplayFormatter.percentOf(order.total, BigDecimal.valueOf(percentInt.intValue()));
            tipsAmount.setText(DisplayFormatter.formatStorePrice(tipsValue, store));

            // An enabled option shows an accent-coloured checkmark; a disabled one shows a
            // disabled checkmark with no background, but it still has its click listener.
            if (amountInfo.enabled) {
                tipsSelector.setBackgroundColor(ThemeUtils.resolveColor(this, R.attr.colorAccent));
                tipsSelector.setImageResource(R.drawable.ic_checkmark);
            } else {
                tipsSelector.setBackground(null);
                tipsSelector.setImageResource(R.drawable.ic_checkmark_disabled);
            }


            tipsChooseLayout.addView(view);
        }

        tipsChooseLayout.setVisibility(View.VISIBLE);
    }

    private void onTipsClick(View view) {
        requestTips();
    }

    @Override
    public void startPayment(@Nullable PaymentInstrument checkedPaymentInstrument,
                             @Nullable PaymentCard selectedPaymentCard) {
        // Loads the order first so the intent carries the current order and store ids. The intent
        // is handed to startService, and any failure in the load or the mapping goes to onError.
        viewModel
                .loadOrder(true, false)
                .map(order -> createPaymentIntent(checkedPaymentInstrument, selectedPaymentCard, order))
                .subscribe(this::startService, this::onError);
    }

    @Override
    public void showSuccess() {
        // Clears the vending preferences, then turns the confirm button into a close button, so a
        // second tap cannot start another payment.
        VendingOrderHelper.clearVendingPrefs();
        successText.setVisibility(View.VISIBLE);
        successText.setText(DisplayFormatter.formatPaymentStatus(true, null, this));

        confirmButton.setText(R.string.ok_button_text);

        confirmButton.setOnClickListener(this::onCloseClick);
        stateLayout.showContent();
    }

    @Override
    public void showFailure(Throwable throwable) {
        Logger.logException(throwable);
        // Switches to the error view with the message that NetworkErrors gives for the throwable;
        // showErrorMessage, by contrast, stays on the content view.
        stateLayout.showError();

        errorText.setText(NetworkErrors.fromThrowable(throwable, this).getMessage());
    }

    @Override
    public void showErrorMessage(@Nullable String text) {
        Logger.warning(TAG, text);

        // Uses the same status line as showSuccess, with false and the text, and the button then
        // just finishes the screen; a null text is only logged and passed on.
        successText.setVisibility(View.VISIBLE);
        successText.setText(DisplayFormatter.formatPaymentStatus(false, text, this));

        confirmButton.setText(R.string.ok_button_text);

        confirmButton.setOnClickListener(this::onOkClick);

        stateLayout.showContent();
    }

    @Override
    public void showLoading() {
        stateLayout.showLoading();
    }

    /**
     * This callback and the other empty ones below need no screen change here.
     */
    @Override
    public void onPaymentStarted() {
    }

    @Override
    public void onPaymentFailure(@NonNull Throwable t) {
        showFailure(t);
    }

    @Override
    public void refreshPayment() {
        // A load failure shows the full error view; a successful load updates the button and the
        // tip amount.
        viewModel.loadOrder(true, false)
                .subscribe(this::showAmount, this::onPaymentFailure);
    }

    private void showAmount(OrderDto2 order) {
        PaymentInstrument paymentInstrument = viewModel.getPaymentInstrumentLive().getValue();
        // The confirm button is shown only while the view model holds a selected payment
        // instrument, so the user cannot pay without one.
        if (paymentInstrument != null) {
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
        }
        StoreDetails store = order.store;
        // The tip amount comes from the view model, not the order, and is formatted with the
        // order's store.
        BigDecimal amount = viewModel.getTipsAmountLive().getValue();
        tipsDetailsText.setText(DisplayFormatter.formatStorePrice(amount, store));
        stateLayout.showContent();
    }

    @Override
    public void onPaymentIdle() {
    }

    @Override
    public void showPaymentComplete(PaymentInstrument selectedPaymentInstrument) {
        String orderId = viewModel.getStoredOrderId();
        // Without a stored order id, the screen stays exactly as it is.
        if (orderId == null) {
            return;
        }
        showLoading();
        Intent intent = Navigator.createOrderIntent(this, orderId, null);
        // FLAG_ACTIVITY_NEW_TASK starts the order screen in a new task; this activity then
        // finishes so that Back does not return to the payment screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPaymentCancelled() {
    }

    @Override
    public void onPaymentMethodSelected(PaymentCard selectedPaymentCard) {
    }

    @Override
    public boolean canNavigateBack() {
        // Always true, so back navigation is never blocked by this screen.
        return true;
    }

    @Override
    public void onStateChanged(boolean hasPaymentInstruments,
                               boolean manualPaymentEnabled,
                               boolean userIsAvailable,
                               boolean paymentInstrumentDeleting,
                               boolean paymentInstrumentLoaded,
                               boolean storeInfoLoaded) {
    }

    @Override
    public void onError(Throwable e) {
        // Logs the throwable, then shows its message on the content view with an OK button, not on
        // the error view.
        Logger.logException(e);
        showErrorMessage(NetworkErrors.fromThrowable(e, this).getMessage());
    }
}
