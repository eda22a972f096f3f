/*
 * Asks for an email address in an alert dialog and hands the result to the target fragment through
 * onActivityResult. A valid address is sent as RESULT_OK with a JSON ContactDto of type EMAIL
 * under the payment_email extra; any other dismissal sends RESULT_CANCELED. The emailSent flag
 * links submitEmail and onDismiss so that only one of the two results is sent. A target fragment
 * must be set before the dialog is shown, since both paths call it.
 */
package com.mirotra.customer.core.order.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.mirotra.customer.core.base.fragments.BaseDialogFragment;
import com.mirotra.customer.core.common.helpers.EmailValidator;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.profile.network.dtos.ContactDto;
import com.yumasoft.ypos.toki.customer.R;

public class EnterEmailDialog extends BaseDialogFragment {
    private static final String TAG = "EnterEmailDialog";
    EditText emailInput;
    /**
     * Set only after a successful submit; onDismiss reads it to decide whether to report a cancel.
     */
    private boolean emailSent;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        dismissDialog();
    }

    private void onOkClicked(View v) {
        submitEmail();
    }

    private void attachOkButtonListener(AlertDialog alertDialog, DialogInterface dialogInterface) {
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onOkClicked(v));
    }

    public static EnterEmailDialog newInstance() {
        Bundle arguments = new Bundle();
        EnterEmailDialog fragment = new EnterEmailDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void dismissDialog() {
        dismiss();
    }

    private void submitEmail() {
        String input = emailInput.getText().toString();
        // EmailValidator.validate returns null for a valid address and an error text otherwise,
        // which is shown on the field.
        String validation = EmailValidator.validate(input);
        if (validation == null) {
            Intent data = new Intent();

            ContactDto emailDto = new ContactDto();
            emailDto.value = input;
            emailDto.type = ContactDto.ContactType.EMAIL;
            data.putExtra("payment_email", JsonUtils.getGson().toJson(emailDto));

            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
            // Must be set before dismissDialog, because dismissing runs onDismiss, which would
            // otherwise also send RESULT_CANCELED.
            emailSent = true;
            dismissDialog();
        } else {
            emailInput.setError(validation);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Covers the cancel button, back press and outside touches, since all of them end in a
        // dismiss without a sent email.
        if (!emailSent) {
            Intent data = new Intent();
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, data);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View v = getActivity().getLayoutInflater().inflate(R.layout.order_d_enter_email, null);
        emailInput = v.findViewById(R.id.order_email);
        // The positive button gets a null listener here; the real one is attached in the show
        // listener below.
        builder.setView(v)
                .setPositiveButton(R.string.dialogOkButton, null)
                .setNegativeButton(R.string.dialogCancelButton, (dialog, which) -> onCancelClicked(dialog, which));

        AlertDialog alertDialog = builder.create();
        // The OK listener is attached once shown so an invalid email keeps the dialog open.
        alertDialog.setOnShowListener(dialogInterface -> attachOkButtonListener(alertDialog, dialogInterface));
        return alertDialog;
    }
}
