/*
 * Shows the scheduled time as plain text in a bottom sheet. newInstance stores the time as a
 * string in the arguments, and onCreateDialog reads it back from there.
 */
package com.mirotra.customer.core.order.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Date;

/**
 * The order time (plain form): a bottom sheet showing the scheduled time.
 */
public class EditOrderTimeBottomSheet extends BottomSheetDialogFragment {
    private static final String TIME = "scheduled_time";

    public static EditOrderTimeBottomSheet newInstance(Date scheduledTime, String storeId, boolean isOrderHistory) {
        Bundle args = new Bundle();
        // A null time is stored as an empty string. Otherwise Date.toString gives the default
        // format in the device's time zone.
        args.putString(TIME, scheduledTime == null ? "" : scheduledTime.toString());
        EditOrderTimeBottomSheet sheet = new EditOrderTimeBottomSheet();
        sheet.setArguments(args);
        return sheet;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), getTheme());
        TextView text = new TextView(requireContext());
        // Reading from the arguments keeps the text when the framework recreates the sheet.
        text.setText(requireArguments().getString(TIME));
        dialog.setContentView(text);
        return dialog;
    }
}
