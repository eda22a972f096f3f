/*
 * Lets the user pick an order date and time, or leave it as soon as possible (ASAP), and reports
 * the choice to the parent fragment. The pending choice lives in one Calendar field. Both the date
 * and time pickers write to it, and the ASAP switch resets it to the current time. Picker
 * callbacks that land in the past turn ASAP back on rather than keeping a past time. On Done,
 * confirmSelection hands the parent's listener either the chosen Date or null when the choice is
 * no longer in the future.
 */
package com.mirotra.customer.core.common.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.helpers.SimpleDatePickerDialog;
import com.mirotra.customer.core.common.helpers.SimpleTimePickerDialog;
import com.mirotra.customer.core.common.helpers.DrawableHelper;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.yumasoft.ypos.toki.customer.R;

import host.PresenterHost;

import java.util.Calendar;
import java.util.Date;

public class EditTimeFragment extends BaseFragment {
    private static final String TAG = "EditTimeFragment";

    public interface DateSelectionListener {
        void onDateSelected(Date date);
    }

    TextView dateView;
    TextView timeView;
    SwitchCompat asapSwitch;
    private Toolbar toolbar;
    /**
     * The pending selection, shared by every handler; when ASAP is on it holds the time it was
     * last reset to, not a live clock.
     */
    private Calendar calendar;

    /**
     * The date is passed as a Gson JSON string and parsed back in onViewCreated, so a null
     * initialDate arrives back as null and the screen opens in ASAP mode.
     */
    public static EditTimeFragment newInstance(Date initialDate, String title) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.common_f_time);
        args.putString("date",JsonUtils.getGson().toJson(initialDate));
        args.putString("title",title);

        EditTimeFragment fragment = new EditTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getFragmentTag() {
        return TAG;
    }

    @Override
    protected void initViews(View view) {
        dateView = findView(R.id.order_date);
        timeView = findView(R.id.order_time);
        asapSwitch = findView(R.id.order_asapSwitch);
        toolbar = findView(R.id.app_toolbar);

        bindClick(R.id.order_date, v -> onDateClicked(v));
        bindClick(R.id.order_time, v -> onTimeClicked(v));
        bindClick(R.id.order_asapRow, v -> onAsapRowClicked(v));
        bindClick(R.id.order_timeDone, v -> onDoneClicked(v));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        // ASAP stays on unless the arguments carry a date later than now; a missing, null or past
        // date shows the current time instead.
        boolean isAsap = true;
        calendar = currentCalendar();
        if(args != null) {
            String dateJson = args.getString("date");
            Date initialDate = JsonUtils.getGson().fromJson(dateJson, Date.class);
            String title = args.getString("title");
            if(!TextUtils.isEmpty(title)){
                toolbar.setTitle(title);
            } else {
                toolbar.setTitle(R.string.edit_time_default_title);
            }

            if(initialDate != null && initialDate.after(calendar.getTime())) {
                calendar.setTime(initialDate);
                isAsap = false;
            }
        }

        toolbar.setNavigationIcon(DrawableHelper.getTintedDrawable(R.drawable.ic_clear_black_24dp, R.color.icon_color_primary));
        toolbar.setNavigationOnClickListener(v -> onNavigationClicked(v));

        dateView.setText(DisplayFormatter.formatDefaultDate(calendar.getTime()));
        timeView.setText(DisplayFormatter.formatTime(calendar.getTime()));

        // The listener is attached before setChecked, so a change of state here already runs
        // onAsapChanged and refreshes both labels.
        asapSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onAsapToggled(buttonView, isChecked));
        asapSwitch.setChecked(isAsap);
    }

    private void onNavigationClicked(View view) {
        requireActivity().onBackPressed();
    }

    private void onDateClicked(View v) {
        pickDate();
    }

    private void onTimeClicked(View v) {
        pickTime();
    }

    private void onAsapRowClicked(View v) {
        // Tapping the whole row flips the switch, which goes through the same change listener as
        // touching the switch itself.
        asapSwitch.setChecked(!asapSwitch.isChecked());
    }

    private void onDoneClicked(View v) {
        confirmSelection();
    }

    private void onAsapToggled(CompoundButton buttonView, boolean isChecked) {
        onAsapChanged(isChecked);
    }

    /**
     * Only turning ASAP on resets the calendar; turning it off keeps whatever date and time are
     * already shown.
     */
    private void onAsapChanged(boolean asap){
        if(asap) {
            calendar = currentCalendar();
            dateView.setText(DisplayFormatter.formatDefaultDate(calendar.getTime()));
            timeView.setText(DisplayFormatter.formatTime(calendar.getTime()));
        }
    }

    /**
     * The new day keeps the calendar's current time of day, so picking today with an earlier
     * stored time counts as past and switches ASAP on instead of updating the date label.
     */
    private void onDateSet(DatePicker view, int year, int month, int day){
        calendar.set(year, month, day);
        Calendar now = currentCalendar();
        if(calendar.before(now)) {
            asapSwitch.setChecked(true);
            return;
        }
        asapSwitch.setChecked(false);
        dateView.setText(DisplayFormatter.formatDefaultDate(calendar.getTime()));
    }

    private void onTimeSet(TimePicker view, int hour, int minute){
        Calendar now = currentCalendar();
        if(DisplayFormatter.isSameDay(calendar, now)){
            // Accepts only a time at or after the current minute when the selected day is today;
            // with now at 14:30, 14:45 and 15:05 pass, while 14:10 and 13:50 fall to the ASAP
            // branch.
            if(hour >= now.get(Calendar.HOUR_OF_DAY) && (hour > now.get(Calendar.HOUR_OF_DAY) || minute >= now.get(Calendar.MINUTE) )) {
                asapSwitch.setChecked(false);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                timeView.setText(DisplayFormatter.formatTime(calendar.getTime()));
                return;
            }
            asapSwitch.setChecked(true);
            return;
        }
        // On any other day the time is taken as given; the date picker's minimum already rules out
        // earlier days.
        asapSwitch.setChecked(false);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        timeView.setText(DisplayFormatter.formatTime(calendar.getTime()));
    }

    private void confirmSelection() {
        Calendar now = currentCalendar();
        Date date = null;
        // A selection that has slipped into the past while the screen was open is reported as
        // null, the same value used for ASAP.
        if(!calendar.before(now)){
            date = calendar.getTime();
        }
        DateSelectionListener listener = getSelectionListener();
        // Without a PresenterHost parent the selection is not reported.
        if(listener != null) {
            listener.onDateSelected(date);
        }
    }

    private void pickDate(){
        // The minimum is midnight of the current day, so today stays selectable while earlier days
        // are greyed out.
        Calendar minDate = currentCalendar();
        minDate.set(Calendar.HOUR_OF_DAY, minDate.getMinimum(Calendar.HOUR_OF_DAY));
        minDate.set(Calendar.MINUTE, minDate.getMinimum(Calendar.MINUTE));
        minDate.set(Calendar.SECOND, minDate.getMinimum(Calendar.SECOND)); // up to zero


        Date initialDate = calendar.getTime();
        showDatePicker(initialDate, minDate.getTime(), null, (view, year, month, day) -> onDateSet(view, year, month, day));
    }

    private void pickTime() {
        Dialog dialog = new SimpleTimePickerDialog(requireContext(),
                DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, (view, hour, minute) -> onTimeSet(view, hour, minute), calendar.get(Calendar.HOUR_OF_DAY),
        calendar.get(Calendar.MINUTE),
        android.text.format.DateFormat.is24HourFormat(getContext()));
        trackDialog(dialog);
        dialog.show();
    }

    private void showDatePicker(Date initialDate, Date minDate, Date maxDate, DatePickerDialog.OnDateSetListener listener){
        // The picker opens on the stored selection; pickDate passes the calendar's own time, so
        // this does not change the selection.
        calendar.setTime(initialDate);
        SimpleDatePickerDialog dialog = new SimpleDatePickerDialog(
                ApiClient.getThemedContext(getContext()),
                listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), false);

        if(minDate != null) {
            dialog.getDatePicker().setMinDate(minDate.getTime());
        }

        if(maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.getTime());
        }

        trackDialog(dialog);
        dialog.show();
    }

    private Calendar currentCalendar(){
        // Every "now" comparison goes through the application's time provider rather than the
        // system clock directly.
        return Application.getInstance().getTimeProvider().getCurrentCalendar();
    }

    private DateSelectionListener getSelectionListener(){
        Fragment parent = getParentFragment();
        if(parent instanceof PresenterHost) {
            return ((PresenterHost) parent).getDateSelectionListener();
        }
        return null;
    }
}
