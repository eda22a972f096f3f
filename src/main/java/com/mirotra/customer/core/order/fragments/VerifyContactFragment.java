package com.mirotra.customer.core.order.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.profile.network.dtos.ContactDto;
import com.yumasoft.ypos.toki.customer.R;

import responses.ProfileResponse;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Contact verification before paying: sends a code to the profile's unconfirmed contact of the
 * kind asked (an e-mail or a phone), confirms the code the customer enters and tells the parent
 * screen (a VerifyListener) whether the server confirmed the contact. Cancel and Back only dismiss it.
 */
public class VerifyContactFragment extends DialogFragment {
    EditText codeInput;
    private ContactDto contact;

    public static VerifyContactFragment newInstance(boolean isEmail, boolean isCancelable) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("isEmail", isEmail);
        VerifyContactFragment fragment = new VerifyContactFragment();
        fragment.setArguments(arguments);
        fragment.setCancelable(isCancelable);
        return fragment;
    }

    private void report(boolean verified) {
        if (getParentFragment() instanceof VerifyListener) {
            ((VerifyListener) getParentFragment()).onVerifyResult(this, verified);
        }
    }

    private void finish(boolean verified) {
        dismiss();
        report(verified);
    }

    /** The server's error, as the app's screens show it. */
    private Dialog showError(Object error) {
        Dialog alert = NetworkErrors.createErrorDialog((Throwable) error, this);
        alert.show();
        return alert;
    }

    /** The code goes to the profile's first unconfirmed contact of the kind asked; without one nothing is sent. */
    private void sendCode(ProfileResponse response) {
        ContactDto.ContactType type = requireArguments().getBoolean("isEmail") ? ContactDto.ContactType.EMAIL : ContactDto.ContactType.PHONE;
        for (ContactDto candidate : response.profile.contacts) {
            if (contact == null && candidate.type == type && !candidate.isConfirmed) {
                contact = candidate;
            }
        }
        if (contact != null) {
            Application.getAppComponent().getProfileService().sendConfirmationCode(contact).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(sent -> { }, this::showError);
        }
    }

    /** A code the server refuses shows its message, then reports not verified. */
    private void confirm() {
        if (contact == null) {
            dismiss();
            return;
        }
        Application.getAppComponent().getProfileService().confirmContact(contact.value, codeInput.getText().toString(), contact.type)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(confirmed -> finish(true), error -> showError(error).setOnDismissListener(alert -> finish(false)));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Application.getAppComponent().getProfileService().getProfile().observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> sendCode((ProfileResponse) response), this::showError);
        codeInput = new EditText(requireContext());
        codeInput.setHint(R.string.sign_in_code);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setMessage(R.string.verify_contact_message)
                .setView(codeInput)
                .setPositiveButton(R.string.dialogOkButton, null)
                .setNegativeButton(R.string.dialogCancelButton, null)
                .create();
        // The OK listener is attached once shown, so the dialog stays open while the code is confirmed.
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> confirm()));
        return dialog;
    }

    public interface VerifyListener {
        void onVerifyResult(VerifyContactFragment fragment, boolean verified);
    }
}
