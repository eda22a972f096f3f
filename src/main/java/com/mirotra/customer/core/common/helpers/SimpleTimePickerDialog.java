/*
 * A TimePickerDialog built with an explicit theme resource; it passes every argument straight to
 * the platform constructor and adds nothing else.
 */
package com.mirotra.customer.core.common.helpers;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * The time picker dialog in the given theme.
 */
public class SimpleTimePickerDialog extends TimePickerDialog {

    public SimpleTimePickerDialog(Context context, int themeResId, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, themeResId, listener, hourOfDay, minute, is24HourView);
    }
}
