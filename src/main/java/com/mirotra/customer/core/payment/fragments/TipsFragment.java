/*
 * Lets the customer pick a preset tip from a list or type an amount, then hands the choice to the
 * presenter of the hosting PaymentActivity. onViewCreated loads the order through the
 * activity-scoped PaymentDetailsViewModel. When the order arrives with store details, it builds a
 * TipsAdapter from the store's tip settings, the order total and the store rating. The adapter is
 * also given the amount field, and a text watcher on that field flags amounts over MAX_TIP_AMOUNT
 * and refreshes the adapter on every edit. The OK button prefers a typed amount over the list
 * selection.
 */
package com.mirotra.customer.core.payment.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.payment.activities.PaymentActivity;

import analytics.Analytics;

import com.google.android.material.textfield.TextInputLayout;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.payment.adapters.TipsAdapter;
import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;
import com.mirotra.customer.core.payment.models.PaymentAmountInfo;
import com.mirotra.customer.core.payment.models.PaymentDetailsViewModel;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import java.math.BigDecimal;

public class TipsFragment extends BaseFragment {

    private static final String TAG = "TipsFragment";
    /**
     * Upper limit for a typed tip. An amount equal to it is accepted, and anything above it is
     * refused with helper text.
     */
    public static final BigDecimal MAX_TIP_AMOUNT = BigDecimal.valueOf(100000);

    private RecyclerView tipsList;
    private EditText amountInput;
    private TextInputLayout amountLayout;

    private TipsAdapter tipsAdapter;

    public TipsFragment() {
        super();
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void bindViews(View v) {
        tipsList = findView(R.id.payment_tipsValues);
        amountInput = findView(R.id.amount_value);
        amountLayout = findView(R.id.amount_layout);
        // The list needs its layout manager before showTipsForOrder sets an adapter.
        tipsList.setLayoutManager(new LinearLayoutManager(getContext()));
        bindClick(R.id.payment_tipsOk, this::onOkClicked);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Analytics.logScreen("mirotra.customer.tips");

        requireActivity().setTitle(R.string.tips_question);

        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        PaymentDetailsViewModel paymentModel = provider.get(PaymentDetailsViewModel.class);
        // The adapter is built only when the load succeeds. On error the failure is only logged,
        // which leaves the list empty and tipsAdapter null.
        paymentModel.loadOrder(true, false)
                .subscribe(order -> showTipsForOrder(order), error -> Logger.logException(error));

        addAmountWatcher();
    }

    private void addAmountWatcher() {
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." is cleared. The listener is detached around setText so that the
                // change does not re-enter this watcher.
                if (s.toString().equals(".")) {
                    amountInput.removeTextChangedListener(this);
                    amountInput.setText("");
                    amountInput.addTextChangedListener(this);
                }
                // The adapter holds amountInput and is refreshed on every edit. It is null until
                // the order has loaded.
                if (tipsAdapter != null) {
                    tipsAdapter.notifyDataChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                amountLayout.setHelperTextEnabled(false);
                String input = s.toString();
                // Empty text is also reset to empty. An input such as "5." still parses, because
                // BigDecimal accepts a trailing point.
                if (s.toString().equals(".") || input.isEmpty()) {
                    amountLayout.setHelperTextEnabled(false);
                    amountInput.removeTextChangedListener(this);
                    amountInput.setText("");
                    amountInput.addTextChangedListener(this);
                } else {
                    BigDecimal value = new BigDecimal(input);
                    // BigDecimal.compareTo returns only -1, 0 or 1, so == 1 means greater. For
                    // example, "100001" gives 1 and shows the red limit text, while "100000" gives
                    // 0 and hides it.
                    if (value.compareTo(MAX_TIP_AMOUNT) == 1) {
                        amountLayout.setHelperText(getString(R.string.max_tips, MAX_TIP_AMOUNT.toString()));
                        amountLayout.setHelperTextEnabled(true);
                        amountLayout.setHelperTextColor(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.text_red)));
                    } else {
                        amountLayout.setHelperTextEnabled(false);
                    }
                }
            }
        });
    }

    private void onOkClicked(View v) {
        submitTip();
    }

    private PaymentPresenter getPaymentPresenter() {
        // Requires the fragment to be hosted by PaymentActivity, because any other host fails this
        // cast.
        PaymentActivity act = (PaymentActivity) getActivity();
        return act.getPresenter();
    }

    private void showTipsForOrder(OrderDto2 order) {
        StoreDetails store = order.store;
        // Without store details there are no tip settings, so no adapter is set and tipsAdapter
        // stays null.
        if (store == null) return;

        tipsAdapter = new TipsAdapter(store.getFilteredTipSetting(), order.total, store.rating, getContext(), amountInput);
        tipsList.setAdapter(tipsAdapter);
    }

    public static TipsFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.payment_f_tips);
        TipsFragment fragment = new TipsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any typed amount takes priority over the preset selected in the list. Without a list (the
     * order not loaded yet, or without store details) no tip is given.
     */
    private void submitTip() {
        if (amountInput.getText().length() > 0) {
            submitCustomTip();
        } else {
            getPaymentPresenter().applyTip(tipsAdapter != null ? tipsAdapter.getSelectedTip() : null);
        }
    }

    private void submitCustomTip() {
        String input = amountInput.getText().toString();
        BigDecimal value = new BigDecimal(input);
        // Over the limit, the tip is not applied. The helper text is enabled again, and its colour
        // is left as the watcher last set it.
        if (value.compareTo(MAX_TIP_AMOUNT) == 1) {
            amountLayout.setHelperText(getString(R.string.max_tips, MAX_TIP_AMOUNT.toString()));
            amountLayout.setHelperTextEnabled(true);
        } else {
            amountLayout.setHelperTextEnabled(false);
            // The typed value becomes the tip exactly as entered, so "12.5" yields a
            // PaymentAmountInfo of 12.5.
            PaymentAmountInfo amount = new PaymentAmountInfo(value);
            getPaymentPresenter().applyTip(amount);
        }
    }
}
