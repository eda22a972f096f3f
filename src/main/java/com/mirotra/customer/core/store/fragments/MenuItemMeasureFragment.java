/*
 * Lets the user type a quantity for a measured cart line and adds it to the cart through the
 * parent menu screen's presenter. newInstance packs the line, currency and starting amount into
 * arguments as JSON and strings, and onViewCreated restores them, fills the title and input, and
 * wires the listeners. Each edit reruns updateDoneState, which enables the done button only for
 * positive amounts and shows the resulting price. The button or the keyboard's done action then
 * calls submitMeasure.
 */
package com.mirotra.customer.core.store.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.models.CurrencyCode;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.store.injection.presenter.MenuCategoriesPresenter;
import com.yumasoft.ypos.toki.customer.R;

import analytics.Analytics;
import host.PresenterHost;
import cartmodels.CartLine;

import java.math.BigDecimal;

public class MenuItemMeasureFragment extends BaseFragment {

    private static final String SCREEN_NAME = "MenuItemMeasureFragment";
    TextView titleView;
    EditText amountInput;
    Button doneButton;

    /**
     * Restored from the arguments in onViewCreated; updateDoneState and submitMeasure read its
     * price and measureUnit, so it must be set before either runs.
     */
    private CartLine menuItem;
    private CurrencyCode currency;

    /**
     * The parent fragment (the menu screen) must implement PresenterHost, or this cast throws.
     */
    private MenuCategoriesPresenter getMenuPresenter() {
        return ((PresenterHost) getParentFragment()).getMenuPresenter();
    }

    private void onDoneClicked(View btn) {
        submitMeasure();
    }

    /**
     * Returns true only when it submits, which marks the action as consumed; other actions, or a
     * blank, lone-dot or non-positive amount, return false and leave the action to the default
     * handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean isDone = actionId == EditorInfo.IME_ACTION_DONE;

        //check if the number is valid to submit
        if (isDone) {
            String s = amountInput.getText().toString();
            // A lone "." is ruled out because new BigDecimal(".") throws.
            boolean isAmountValid = !TextUtils.isEmpty(s) && !s.equals(".");
            if (isAmountValid) {
                BigDecimal amount = new BigDecimal(s);
                if (amount.compareTo(BigDecimal.ZERO) > 0) {
                    submitMeasure();
                    return true;
                }
            }
        }

        return false;
    }

    public static MenuItemMeasureFragment newInstance(CartLine menuItem, BigDecimal measureAmount, CurrencyCode currency) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.store_f_menu_measure);
        args.putString("menuItem", JsonUtils.getGson().toJson(menuItem));
        args.putString("currency", JsonUtils.getGson().toJson(currency));
        // A null amount is stored as "0", so a fragment built here always gets a non-empty string:
        // the input is prefilled with 0 and the done button starts disabled.
        args.putString("measure_amount", measureAmount != null ? measureAmount.toPlainString() : BigDecimal.ZERO.toPlainString());

        MenuItemMeasureFragment fragment = new MenuItemMeasureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the amount again from the input and does not validate it, so callers must have checked
     * it is a positive number; the presenter gets the line, the amount, a null third argument and
     * the formatted label.
     */
    private void submitMeasure() {
        Intent intent = new Intent();

        String amount = amountInput.getText().toString();

        intent.putExtra("extra_weight", amount);

        hideKeyboard();

        // The measure label is built from the typed amount in the line's unit.
        String measure = DisplayFormatter.formatQuantity(getContext(), new BigDecimal(amount), menuItem.measureUnit);

        getMenuPresenter().addMeasuredItem(menuItem, new BigDecimal(amount), null, measure);
    }

    /**
     * Example: "1.5" with a price of 4.00 gives 6.000, formatted with the currency into the done
     * label; "0" shows a price of 0 but leaves the button disabled; empty, null or "." show the
     * invalid label.
     */
    private void updateDoneState(String amount) {
        boolean isAmountValid = !TextUtils.isEmpty(amount) && !amount.equals(".");

        if (isAmountValid) {
            BigDecimal val = new BigDecimal(amount);
            doneButton.setEnabled(val.compareTo(BigDecimal.ZERO) > 0);

            BigDecimal price = val.multiply(menuItem.price);
            doneButton.setText(getString(R.string.measurement_done_label, DisplayFormatter.formatPrice(price, currency, true)));
        } else {
            doneButton.setEnabled(false);
            doneButton.setText(R.string.measurement_invalid_label);
        }
    }

    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    protected void bindViews(View v) {
        titleView = findView(R.id.measureTitle);
        amountInput = findView(R.id.measureAmount);
        doneButton = findView(R.id.measureDone);
        bindClick(R.id.measureDone, btn -> onDoneClicked(btn));
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * Hides the menu screen's bottom bar each time this screen comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMenuPresenter().setBottomBarVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.logScreen("mirotra.customer.menuItem.measure");

        getActivity().setTitle(R.string.measurement_product);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String menuItemJson = bundle.getString("menuItem");
            menuItem = JsonUtils.getGson().fromJson(menuItemJson, CartLine.class);

            String currencyJson = bundle.getString("currency");
            currency = JsonUtils.getGson().fromJson(currencyJson, CurrencyCode.class);

            String amount = bundle.getString("measure_amount");

            // Sets the initial button state directly, because the text watcher is added only after
            // setText below and so never sees the prefilled value.
            updateDoneState(amount);

            amountInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

            // Prefill selects the whole value on focus, puts the cursor at the end and opens the
            // keyboard on the input.
            if (!TextUtils.isEmpty(amount)) {
                amountInput.setSelectAllOnFocus(true);
                amountInput.setText(amount);
                amountInput.setSelection(amount.length());

                showKeyboard(amountInput);
            }

            // Without a unit, single spaces fill both title placeholders.
            String measurement = menuItem.measureUnit != null ? getString(menuItem.measureUnit.measurementRes) : " ";
            String value = menuItem.measureUnit != null ? getString(menuItem.measureUnit.abbreviationRes) : " ";

            titleView.setText(getString(R.string.measurement_title_holder, measurement, value));

            amountInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String val = s.toString();
                    updateDoneState(val);
                }
            });
        }

    }

}
