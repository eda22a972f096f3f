package com.mirotra.customer.core.base.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.base.activities.ToolbarActivity;

import java.util.ArrayList;
import java.util.List;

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
    protected abstract String getFragmentTag();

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
    }

    /** Looks up the views the screen uses. */
    protected void bindViews(View view) {
    }

    protected View findView(int id) {
        return getView().findViewById(id);
    }

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    protected ToolbarActivity getToolbarActivity() {
        return (ToolbarActivity) getActivity();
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
}
