package com.mirotra.customer.core.base.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.base.activities.ToolbarActivity;
import com.mirotra.customer.core.common.helpers.Alerts;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * The base of the app's screens: inflates the layout given in the argument "layoutIdArg", binds
 * its views and drops the screen's subscriptions when its view goes.
 */
public abstract class BaseFragment extends Fragment {
    public static final String LAYOUT_ID_ARG = "layoutIdArg";

    protected final CompositeSubscription subscriptions = new CompositeSubscription();
    private final List<Dialog> dialogs = new ArrayList<>();

    /** The tag the fragment is known by in logs and the fragment manager. */
    protected String getFragmentTag() {
        return getScreenName();
    }

    /** The name the screen is logged under. */
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && args.containsKey(LAYOUT_ID_ARG)) {
            return inflater.inflate(args.getInt(LAYOUT_ID_ARG), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initViews(view);
    }

    /** Prepares a screen that builds its view in code, before the view is made. */
    protected void initView() {
    }

    /** Looks up the views the screen uses. */
    protected void bindViews(View view) {
    }

    /** Sets up the bound views. */
    protected void initViews(View view) {
    }

    /** Sets the click listener of the view with the given id. */
    protected void bindClick(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
    }

    /** Keeps the subscription until the view goes, and returns it. */
    protected <S extends Subscription> S addSubscription(S subscription) {
        subscriptions.add(subscription);
        return subscription;
    }

    protected boolean isViewAlive() {
        return getView() != null && isAdded();
    }

    /** Brings the screen's UI back to its first state; screens with such state override it. */
    protected void resetUi() {
    }

    /** Reloads the screen's data; screens that load data override it. */
    public void refresh() {
    }

    /** Adds a fragment without a view (or a shown dialog fragment) to this screen's children. */
    protected void addFragment(Fragment fragment) {
        if (!fragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }

    /** Shows the dialog, if there is one. */
    protected void showDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.show();
        }
    }

    /** True when the screen consumed the back press. */
    public boolean onBackPressed() {
        return false;
    }

    protected ToolbarActivity getToolbarActivity() {
        return getActivity() instanceof ToolbarActivity ? (ToolbarActivity) getActivity() : null;
    }

    protected <T extends View> T findView(int id) {
        return getView().findViewById(id);
    }

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /** Called by a screen that builds its view itself, before it does. */
    protected void prepareView() {
    }

    /** Shows the dialog and keeps it, so that it goes with the screen's view. */
    protected void trackDialog(Dialog dialog) {
        dialogs.add(dialog);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        subscriptions.clear();
        for (Dialog dialog : dialogs) {
            dialog.dismiss();
        }
        dialogs.clear();
        super.onDestroyView();
    }

    /** Makes a screen's own toolbar the activity's action bar. */
    protected ToolbarHelper getToolbarHelper() {
        return toolbar -> ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
    }

    protected void hideKeyboard() {
        View view = getView();
        if (view != null) {
            ((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Focuses the field and opens the keyboard for it. */
    protected void showKeyboard(EditText field) {
        field.requestFocus();
        ((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void showError(String message) {
        Alerts.showError(getContext(), message);
    }

    /** Loads the store the screen needs, when it needs one; true when a load started. */
    public boolean loadTenantIfNeeded() {
        return false;
    }

    /** Requests of startActivityForResult that wait for their answer. */
    public void addPendingRequest(int requestCode) {
    }

    public void removePendingRequest(int requestCode) {
    }

    public void clearPendingRequest(int requestCode) {
    }

    public interface ToolbarHelper {
        void setupToolbar(Toolbar toolbar);
    }
}
