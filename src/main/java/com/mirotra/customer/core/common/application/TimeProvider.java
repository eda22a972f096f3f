package com.mirotra.customer.core.common.application;

import java.util.Calendar;

/**
 * The app's clock: every "now" of the time pickers comes from here.
 */
public class TimeProvider {

    public Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }
}
