/*
 * Lists the payment instruments the host activity supplies and sends the user's choice back to it
 * through Callbacks. onViewCreated wires the new-card button and subscribes to getPaymentMethods.
 * showMethods rebuilds the list with one row per instrument: a tap goes to choose, and a long
 * press asks the host for that card's options. choose either reveals the card form for a
 * placeholder or picks the instrument, and payWithNewCard builds a PaymentCard from the form
 * fields. The host activity must implement Callbacks, or the cast in callbacks throws
 * ClassCastException.
 */
package com.mirotra.customer.core.profile.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.payment.models.PaymentCard;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.processors.BasePaymentProcessor;
import com.yumasoft.ypos.toki.customer.R;

import java.util.List;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The ways to pay: the host's payment methods ("new card" first, then the saved cards). Tapping a
 * saved card chooses it, holding it opens its options; "new card" opens the card's fields.
 */
public class PaymentSettingsFragment extends BaseFragment {

    /** The host that lists the payment methods and takes the choice. */
    public interface Callbacks {
        void onPaymentMethodSelected(PaymentCard paymentCard);

        /**
         * Raw Single whose item onViewCreated treats as a List of PaymentInstrument; any other
         * item type fails at that cast.
         */
        Single getPaymentMethods();

        void setDefaultInstrument(PaymentInstrument instrument, boolean accept);

        void showCardOptions(PaymentInstrument instrument, boolean accept);
    }

    /** The flags tell which of the host's steps are busy; this list shows none of them. */
    public static PaymentSettingsFragment newInstance(boolean tipsProcessing, boolean isUserPhoneNumberProcessing,
                                                      boolean enterUserPhoneNumberProcessing, boolean validateUserPhoneNumberProcessing,
                                                      boolean promocodeProcessing, boolean paymentMethodProcessing) {
        // None of the flags reach the arguments; only the layout id is stored.
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.profile_f_payment_settings);
        PaymentSettingsFragment fragment = new PaymentSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looked up on each use rather than held, so it reaches the current activity. requireActivity
     * throws IllegalStateException if the fragment is not attached.
     */
    private Callbacks callbacks() {
        return (Callbacks) requireActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClick(R.id.card_pay, v -> payWithNewCard());
        // The result is moved to the main thread before showMethods touches views. A failure is
        // turned into a message by NetworkErrors and shown with showError.
        addSubscription(callbacks().getPaymentMethods().observeOn(AndroidSchedulers.mainThread())
                .subscribe(methods -> showMethods((List<PaymentInstrument>) methods), error -> showError(NetworkErrors.fromThrowable((Throwable) error, this).getMessage())));
    }

    private void showMethods(List<PaymentInstrument> methods) {
        LinearLayout list = findView(R.id.payment_methods);
        // Clearing first means a second delivery of the list replaces the rows instead of adding
        // duplicates.
        list.removeAllViews();
        for (PaymentInstrument instrument : methods) {
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, list, false);
            row.setText(instrument.getDisplayName(getContext()));
            row.setOnClickListener(v -> choose(instrument));
            row.setOnLongClickListener(v -> {
                callbacks().showCardOptions(instrument, true);
                // Returning true consumes the long press, so the row's click to choose the card
                // does not also fire.
                return true;
            });
            list.addView(row);
        }
    }

    /** "New card" of a web-form processor is chosen like a saved card: its card goes in the processor's page. */
    private void choose(PaymentInstrument instrument) {
        // Only a placeholder whose processor flow is not WEB_FORM shows the local card fields.
        // Saved cards and web-form placeholders both go to setDefaultInstrument, since the web
        // form collects the card itself.
        if (instrument.isPlaceholder() && instrument.processorType.getPaymentProcessor().getFlow() != BasePaymentProcessor.PaymentFlow.WEB_FORM) {
            findView(R.id.card_form).setVisibility(View.VISIBLE);
        } else {
            callbacks().setDefaultInstrument(instrument, true);
        }
    }

    private void payWithNewCard() {
        // Expiry text such as "07" parses to 7, and empty or non-digit text becomes 0. The isEmpty
        // check is needed because TextUtils.isDigitsOnly returns true for an empty string, which
        // Integer.parseInt would reject.
        String month = ((EditText) findView(R.id.card_expiry_month)).getText().toString();
        String year = ((EditText) findView(R.id.card_expiry_year)).getText().toString();
        // The number and CVN are passed exactly as typed, and a card entered here is never marked
        // default.
        callbacks().onPaymentMethodSelected(new PaymentCard(((EditText) findView(R.id.card_number)).getText().toString(),
                ((EditText) findView(R.id.card_cvn)).getText().toString(),
                TextUtils.isDigitsOnly(month) && !month.isEmpty() ? Integer.parseInt(month) : 0,
                TextUtils.isDigitsOnly(year) && !year.isEmpty() ? Integer.parseInt(year) : 0, false));
    }
}
