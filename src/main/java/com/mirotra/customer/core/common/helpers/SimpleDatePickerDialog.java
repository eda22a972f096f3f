package com.mirotra.customer.core.common.helpers;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date picker dialog, with or without its calendar view.
 */
public class SimpleDatePickerDialog extends DatePickerDialog {

    public SimpleDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth, boolean calendarViewShown) {
        super(context, listener, year, month, dayOfMonth);
        getDatePicker().setCalendarViewShown(calendarViewShown);
    }
}
