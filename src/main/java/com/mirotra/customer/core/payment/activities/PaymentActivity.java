/*
 * Drives the payment screen for an order. The injected PaymentPresenter calls the PaymentView
 * methods here, and each one swaps a fragment into the container and sets a ListStateController to
 * its loading, content or error view. onCreate looks up the views, injects the view model and
 * presenter, and asks for the order when no fragment is present. If a view call arrives while the
 * activity is destroyed, it is stored in the static pendingAction and replayed on the next
 * onCreate. startPayment loads the order and starts a payment service with a pending result, which
 * reports back through onActivityResult.
 */
package com.mirotra.customer.core.payment.activities;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.vending.VendingOrderHelper;

import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.common.AppConstants;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.common.helpers.DialogHelper;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.helpers.ListStateController;
import com.mirotra.customer.core.common.misc.MenuItem;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.payment.fragments.PaymentCompleteFragment;
import com.mirotra.customer.core.payment.fragments.PaymentProcessingFragment;
import com.mirotra.customer.core.payment.fragments.PaymentStatusFragment;
import com.mirotra.customer.core.payment.fragments.PaymentSuccessFragment;
import com.mirotra.customer.core.payment.fragments.TipsFragment;
import com.mirotra.customer.core.payment.injection.component.PaymentComponents;
import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;
import com.mirotra.customer.core.payment.models.PaymentCard;
import com.mirotra.customer.core.payment.models.PaymentDetailsViewModel;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.processors.BasePaymentProcessor;
import com.mirotra.customer.core.profile.fragments.PaymentSettingsFragment;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import presenters.PresenterProvider;
import modules.PaymentViewModule;
import views.PaymentView;
import rx.Single;
import rx.functions.Action1;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PaymentActivity extends BaseActivity implements PaymentView, PresenterProvider, PaymentSettingsFragment.Callbacks, PaymentProcessingFragment.Callbacks {

    private static final String TAG = "PaymentActivity";

    /**
     * Shows the error text while the state controller is in its error view; showFailure fills it.
     */
    private TextView errorLabel;
    private ListStateController viewSwitcher;
    /**
     * Progress caption that startPayment makes visible; the error, failure and success paths hide
     * it again.
     */
    private TextView loadingText;

    /**
     * Package-private so PaymentPresenterInjector can assign it. It is null until injection, yet
     * onCreate and onBackPressed dereference it.
     */
    PaymentPresenter presenter;

    /**
     * Obtained from ViewModelProvider, so it is kept across configuration changes of this
     * activity.
     */
    private PaymentDetailsViewModel viewModel;

    /**
     * Set by startPayment and showPaymentComplete and reset by onError; while it is true,
     * onBackPressed returns without leaving.
     */
    private boolean processing = false;

    /**
     * Builds a new list with a MOBILE instrument for the store's processor type at index zero,
     * followed by the loaded instruments. With two saved cards the result has three entries, the
     * new-card option first; with null instruments it holds only that option.
     */
    private static List prependNewCardOption(StoreDetails store, List instruments) {
        List paymentMethods = new ArrayList();
        BasePaymentProcessor paymentProcessor = store.getPaymentProcessor();
        paymentMethods.add(PaymentInstrument.createForType(OrderDto2.PaymentType.MOBILE, paymentProcessor.processorType));

        if (instruments != null) {
            paymentMethods.addAll(instruments);
        }

        return paymentMethods;
    }

    /**
     * Asks the store's payment processor for the order's instruments and prepends the new-card
     * option to the list it emits.
     */
    private static Single loadPaymentMethods(StoreDetails store) {
        return store.getPaymentProcessor().loadOrderInstruments(store).map(value -> prependNewCardOption(store, (List) value));
    }

    /**
     * Leaving goes through onBackPressed, so the error button does nothing while processing is
     * true; otherwise the presenter is told before the activity closes.
     */
    private void onErrorOkClicked(View view) {
        onBackPressed();
    }

    private void removeCard(PaymentInstrument instrument, DialogInterface dialog) {
        getPresenter().removeInstrument(instrument);
    }

    @Override
    public PaymentDetailsViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public PaymentPresenter getPresenter() {
        return presenter;
    }

    /**
     * processing is set before the asynchronous order load, so the user cannot back out while the
     * intent is being built. A failure anywhere in the chain reaches onError, which clears the
     * flag.
     */
    @Override
    public void startPayment(PaymentInstrument instrument, PaymentCard paymentCard) {
        setTitle(R.string.payment);
        processing = true;
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.payment_process);
        hideKeyboard();

        // The freshly loaded order supplies the ids for the payment intent, which is started as a
        // service; its outcome returns through the pending result to onActivityResult.
        viewModel.loadOrder(true, false)
                .map(value -> buildPaymentIntent(instrument, paymentCard, value))
                .subscribe(value -> startService(value), value -> onError(value));

    }

    @Override
    public void showErrorMessage(String message) {
        if (isDestroyed()) {
            // The deferred lambda calls a static helper with the activity it is given later, so it
            // acts on the recreated instance rather than on this destroyed one.
            pendingAction = value -> showMessageOnView(message, (PaymentView) value);
        } else {
            loadingText.setVisibility(View.GONE);
            replaceFragment(PaymentStatusFragment.newInstance(message), true);
            viewSwitcher.showContent();
        }
    }

    private static void showMessageOnView(String message, PaymentView view) {
        view.showErrorMessage(message);
    }

    @Override
    public void onPaymentStarted() {
        if (isDestroyed()) {
            pendingAction = value -> ((PaymentView) value).onPaymentStarted();
        } else {
            // A processing fragment that is already shown is refreshed instead of replaced, so
            // repeated start notices do not stack new fragments.
            if (getCurrentFragment() instanceof PaymentProcessingFragment) {
                ((PaymentProcessingFragment) getCurrentFragment()).refresh();
            } else {
                replaceFragment(PaymentProcessingFragment.newInstance(), true);
            }
            clearProcessing();
            viewSwitcher.showContent();
        }
    }

    @Override
    public void onPaymentIdle() {
        if (isDestroyed()) {
            pendingAction = value -> ((PaymentView) value).onPaymentIdle();
        } else {
            replaceFragment(PaymentStatusFragment.newInstance(), true);
            viewSwitcher.showContent();
        }
    }

    @Override
    public void showSuccess() {
        // Vending prefs are cleared before the destroyed check, so they are cleared even when the
        // screen update is deferred. The order screen that asked for the payment reads the order
        // again on this result.
        VendingOrderHelper.clearVendingPrefs();
        setResult(RESULT_OK);
        if (isDestroyed()) {
            pendingAction = value -> ((PaymentView) value).showSuccess();
        } else {
            loadingText.setVisibility(View.GONE);
            replaceFragment(PaymentSuccessFragment.FACTORY.newInstance(), true);
            viewSwitcher.showContent();
        }
    }

    @Override
    public void showLoading() {
        if (isDestroyed()) {
            pendingAction = value -> ((PaymentView) value).showLoading();
        } else {
            showProgress();
            viewSwitcher.showLoading();
        }
    }

    @Override
    public void showPaymentComplete(PaymentInstrument instrument) {
        // This method has no destroyed check, and processing stays true, so back presses remain
        // blocked on the complete screen.
        hideKeyboard();
        processing = true;
        replaceFragment(PaymentCompleteFragment.newInstance(), true);
        viewSwitcher.showContent();
    }

    @Override
    public void onPaymentFailure(Throwable error) {
        if (isDestroyed()) {
            pendingAction = value -> showErrorDialog(error, (PaymentView) value);
        } else {
            loadingText.setVisibility(View.GONE);
            clearProcessing();
            // NetworkErrors.handleError receives this activity to present the error; the state
            // controller then returns to the content view.
            NetworkErrors.handleError(error, this);
            viewSwitcher.showContent();
        }
    }

    /**
     * Target of the deferred action in onPaymentFailure, applied to the activity passed in at
     * replay time.
     */
    private static void showErrorDialog(Throwable error, PaymentView view) {
        view.onPaymentFailure(error);
    }

    private static void showErrorOnView(Throwable error, PaymentView view) {
        view.showFailure(error);
    }


    @Override
    public void showFailure(Throwable error) {
        loadingText.setVisibility(View.GONE);
        if (isDestroyed()) {
            pendingAction = value -> showErrorOnView(error, (PaymentView) value);
        } else {
            loadingText.setVisibility(View.GONE);
            viewSwitcher.showError();
            // The label shows the message that NetworkErrors derives from the throwable for this
            // context.
            errorLabel.setText(NetworkErrors.fromThrowable(error, this).getMessage());
        }
    }

    @Override
    public void refreshPayment() {
    }

    /**
     * No fragment is supplied up front; screens are placed later by replaceFragment calls in the
     * PaymentView callbacks.
     */
    @Override
    protected Fragment createFragment() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.payment_a;
    }

    @Override
    public boolean canNavigateBack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        //cannot back while processing
        if (processing) {
            return;
        }

        // Before closing, the presenter is told which instrument was selected earlier; the live
        // value may be null if none was set.
        presenter.leavePayment(viewModel.getOldPaymentInstrumentLive().getValue());

        super.onBackPressed();
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    /**
     * The order of steps matters. Views are looked up first, and injection must come before
     * presenter.refreshOrder and before pendingAction is replayed, because both reach the
     * presenter or the view model.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewSwitcher = new ListStateController.Builder().loadingView(findViewById(R.id.loading_ui))
                .contentView(findViewById(R.id.fragmentContainer)).errorView(findViewById(R.id.error_ui))
                .fadeInAnimation(R.anim.new_fade_in).fadeOutAnimation(R.anim.new_fade_out).build();
        errorLabel = findViewById(R.id.error_label);
        loadingText = findViewById(R.id.loading_text);

        findViewById(R.id.error_okButton).setOnClickListener(view -> onErrorOkClicked(view));

        setNavigationIcon(R.drawable.ic_clear_black_24dp);

        injectDependencies(Application.getAppComponent());

        // The order is fetched only when no fragment is present, as on a first launch; a fragment
        // restored after recreation is kept without a reload.
        if (getCurrentFragment() == null) {
            viewSwitcher.showLoading();
            presenter.refreshOrder();
        }

        // A call deferred by a destroyed instance runs once against this new one and is then
        // cleared.
        if (pendingAction != null) {
            pendingAction.call(this);
            pendingAction = null;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code matches the pending result made in buildPaymentIntent. A missing
        // payment_success extra counts as failure, and the error_text extra is passed on
        // unchanged.
        if (requestCode == AppConstants.PAYMENT_REQUEST_CODE) {
            boolean paymentSuccess = data.getBooleanExtra("payment_success", false);
            String errorText = data.getStringExtra("error_text");

            if (paymentSuccess) {
                presenter.finish();
            } else {
                presenter.showMessage(errorText);
            }
        }
    }

    /**
     * The view model is fetched before the component is built; inject(this) then supplies the
     * presenter, which onCreate uses right after.
     */
    protected void injectDependencies(AppComponent appComponent) {
        viewModel = new ViewModelProvider(this).get(PaymentDetailsViewModel.class);

        PaymentComponents.builder()
                .appComponent(appComponent)
                .module(new PaymentViewModule(this, Boolean.FALSE))
                .build()
                .inject(this);
    }

    private Intent buildPaymentIntent(PaymentInstrument instrument, PaymentCard paymentCard, OrderDto2 order) {
        // The tip is the current live value and may be null if no tip was chosen.
        BigDecimal tip = viewModel.getTipsAmountLive().getValue();
        // The pending result uses PAYMENT_REQUEST_CODE and flags 0, so the payment service's reply
        // arrives in onActivityResult.
        PendingIntent resultIntent =
                createPendingResult(AppConstants.PAYMENT_REQUEST_CODE, new Intent(), 0);

        return Navigator.createPaymentIntent(this, order.id, order.storeId, tip, resultIntent, instrument, paymentCard);
    }

    @Override
    public void onPaymentCancelled() {
        // Cancelling returns to the tips screen rather than closing the activity.
        replaceFragment(TipsFragment.newInstance(), true);
        viewSwitcher.showContent();
    }

    @Override
    public void onPaymentMethodSelected(PaymentCard paymentCard) {
        getPresenter().payWithCard(paymentCard);
    }

    @Override
    public Single getPaymentMethods() {
        // The store is loaded first because its payment processor decides both the instrument list
        // and the type of the prepended new-card option.
        return viewModel.loadStore(true, false).flatMap(value -> loadPaymentMethods(value));
    }

    @Override
    public void setDefaultInstrument(PaymentInstrument instrument, boolean accept) {
        getPresenter().payWithInstrument(instrument, accept);
    }

    @Override
    public void showCardOptions(PaymentInstrument instrument, boolean accept) {
        // Placeholder instruments get no menu; any other instrument gets a dialog with a single
        // remove action.
        if (instrument.isPlaceholder()) {
            return;
        }

        List items = new ArrayList();
        items.add(new MenuItem(getString(R.string.remove_card), value -> removeCard(instrument, value)));
        showDialog(DialogHelper.createOptionsDialog(items, this));
    }

    @Override
    public void onStateChanged(boolean tipsProcessing, boolean isUserPhoneNumberProcessing, boolean enterUserPhoneNumberProcessing, boolean validateUserPhoneNumberProcessing, boolean promocodeProcessing, boolean paymentMethodProcessing) {
        if (isDestroyed()) {
            pendingAction = value -> showStateOnView(tipsProcessing, isUserPhoneNumberProcessing, enterUserPhoneNumberProcessing, validateUserPhoneNumberProcessing, promocodeProcessing, paymentMethodProcessing, (PaymentView) value);
        } else {
            // The six flags are passed unchanged to a new settings fragment, which replaces
            // whatever is shown.
            replaceFragment(PaymentSettingsFragment.newInstance(tipsProcessing, isUserPhoneNumberProcessing, enterUserPhoneNumberProcessing, validateUserPhoneNumberProcessing, promocodeProcessing, paymentMethodProcessing), true);
            viewSwitcher.showContent();
        }
    }

    private static void showStateOnView(boolean tipsProcessing, boolean isUserPhoneNumberProcessing, boolean enterUserPhoneNumberProcessing, boolean validateUserPhoneNumberProcessing, boolean promocodeProcessing, boolean paymentMethodProcessing, PaymentView view) {
        view.onStateChanged(tipsProcessing, isUserPhoneNumberProcessing, enterUserPhoneNumberProcessing, validateUserPhoneNumberProcessing, promocodeProcessing, paymentMethodProcessing);
    }

    @Override
    public void onError(Throwable error) {
        // Resetting processing lets the user leave again after a failed start.
        processing = false;

        loadingText.setVisibility(View.GONE);

        Logger.error(TAG, error.getMessage());

        // Goes through showErrorMessage, so the message is also deferred if the activity is
        // already destroyed.
        showErrorMessage(NetworkErrors.fromThrowable(error, this).getMessage());
    }

    /**
     * Static so it outlives a destroyed instance. It holds one action, so a later deferred call
     * overwrites an earlier one that has not been replayed; onCreate of the next PaymentActivity
     * receives it.
     */
    private static Action1 pendingAction;
}
