/*
 * Shows how a payment ended on its own screen. The factory methods put the layout and an optional
 * message into the arguments, and onViewCreated reads them back. When no message was given, it
 * falls back to getDefaultText. withArguments is shared with subclasses, so they keep this layout
 * and message handling and override only the default text. The OK button finishes the whole host
 * activity, not just this fragment.
 */
package com.mirotra.customer.core.payment.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.yumasoft.ypos.toki.customer.R;

/**
 * Where the payment stands: the message it ended with (or that the order is not paid), and OK to
 * leave.
 */
public class PaymentStatusFragment extends BaseFragment {
    private static final String ARG_MESSAGE = "message";

    public static PaymentStatusFragment newInstance() {
        return newInstance(null);
    }

    public static PaymentStatusFragment newInstance(String message) {
        return withArguments(new PaymentStatusFragment(), message);
    }

    /**
     * Generic so a subclass passes in its own instance and gets it back with its own type. A null
     * message is stored as null and later selects the default text.
     */
    static <F extends PaymentStatusFragment> F withArguments(F fragment, String message) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.payment_f_status);
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    /** The text shown without a message. */
    protected int getDefaultText() {
        return R.string.payment_not_completed;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null message, as from newInstance() or newInstance(null), shows getDefaultText, so a
        // subclass changes only that fallback.
        String message = requireArguments().getString(ARG_MESSAGE);
        ((TextView) findView(R.id.payment_statusText)).setText(message != null ? message : getString(getDefaultText()));
        bindClick(R.id.payment_statusOk, v -> requireActivity().finish());
    }
}
