package com.mirotra.customer.core.order.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.yumasoft.ypos.toki.customer.R;

/**
 * Contact verification before paying (plain form): asks the customer to confirm the contact and
 * tells the parent screen (a VerifyListener) whether it was verified.
 */
public class VerifyContactFragment extends DialogFragment {

    public static VerifyContactFragment newInstance(boolean isEmail, boolean isCancelable) {
        VerifyContactFragment fragment = new VerifyContactFragment();
        fragment.setCancelable(isCancelable);
        return fragment;
    }

    private void report(boolean verified) {
        if (getParentFragment() instanceof VerifyListener) {
            ((VerifyListener) getParentFragment()).onVerifyResult(this, verified);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.verify_contact_message)
                .setPositiveButton(R.string.dialogOkButton, (dialog, which) -> report(true))
                .setNegativeButton(R.string.dialogCancelButton, (dialog, which) -> report(false))
                .create();
    }

    public interface VerifyListener {
        void onVerifyResult(VerifyContactFragment fragment, boolean verified);
    }
}
