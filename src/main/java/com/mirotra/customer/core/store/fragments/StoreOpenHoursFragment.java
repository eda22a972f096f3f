/*
 * Renders a store's weekly opening hours once the parent fragment's observable emits the store
 * details. showHours sorts the per-service-type periods into buckets by filter type id and turns
 * both the overall hours and each bucket into per-day schedules. It then appends to
 * binding.container a header plus hour rows for every weekday, starting at the locale's first day
 * of the week. addDayHours adds one row for the overall hours and one per service type open that
 * day, each marked open or closed for the current instant. loadingState switches among the
 * loading, content and error views.
 */
package com.mirotra.customer.core.store.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.helpers.ListStateController;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.store.network.dtos.OpeningPeriodDto;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import app.vending.ObservableProvider;

import schedule.WeekSchedule;

import databinding.StoreOpenHoursBinding;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class StoreOpenHoursFragment extends BaseFragment {

    private static final String SCREEN_NAME = "StoreOpenHoursFragment";

    private TextView errorLabel;
    private ListStateController loadingState;
    private StoreOpenHoursBinding binding;

    @Override
    protected String getFragmentTag() {
        return SCREEN_NAME;
    }

    /**
     * The parent fragment must implement ObservableProvider, or this cast throws.
     */
    private ObservableProvider getOwner() {
        return (ObservableProvider) getParentFragment();
    }

    @Override
    protected void bindViews(View v) {
        errorLabel = findView(R.id.error_label);
    }

    /**
     * Inflates without attaching so the row can be appended last; the service-type label is set
     * only when text is non-null, otherwise it keeps what the layout gives it.
     */
    private void addHoursRow(LinearLayout parent, LayoutInflater inflater, List<OpeningPeriodDto> value, boolean isOpen, String text) {
        View row = inflater.inflate(R.layout.store_li_hours, parent, false);

        TextView title = row.findViewById(android.R.id.title);
        ImageView openStatusIcon = row.findViewById(R.id.open_status);
        openStatusIcon.setImageResource(isOpen ? R.drawable.ic_status_open : R.drawable.ic_status_closed);

        title.setText(DisplayFormatter.formatOpeningHours(value));

        if (text != null) {
            TextView serviceTypeLabel = row.findViewById(R.id.service_type);
            serviceTypeLabel.setText(text);
        }

        parent.addView(row);
    }

    private void addDayHeader(LinearLayout parent, LayoutInflater inflater, boolean isToday, String name) {
        View header = inflater.inflate(R.layout.common_li_title_detail_header, parent, false);
        ((TextView)header.findViewById(android.R.id.title)).setText(name);

        // Only today's header gets a subtitle; other headers keep the layout's subtitle.
        if (isToday) {
            ((TextView)header.findViewById(R.id.subtitle)).setText(R.string.today);
        }

        parent.addView(header);
    }

    /**
     * The first pass only asks whether any service type has periods on dayOfWeek; if one does, the
     * overall row is labelled with the store-opened text to set it apart from the per-type rows
     * added after it in FilterType.values() order. Types with no periods that day get no row.
     */
    private void addDayHours(LinearLayout parent, LayoutInflater inflater, int dayOfWeek, TimeZone timezone, WeekSchedule openingHoursPerDay, WeekSchedule openingHoursPerDayForAllowedTypes) {
        boolean hasSchedules = false;

        for (OrderDto.FilterType filterType : OrderDto.FilterType.values()) {
            WeekSchedule scheds = (WeekSchedule) openingHoursPerDayForAllowedTypes.get(filterType.id);
            //Check whether any service type has schedules for this day of week
            List<OpeningPeriodDto> daySchedules = scheds == null ? null : (List<OpeningPeriodDto>) scheds.get(dayOfWeek);
            if(daySchedules != null && !daySchedules.isEmpty()) {
                hasSchedules = true;
                break;
            }
        }
        // One Date is shared so every row of the day is judged open or closed at the same instant.
        Date date = new Date();
        List<OpeningPeriodDto> daySchedules = (List<OpeningPeriodDto>) openingHoursPerDay.get(dayOfWeek);
        String openText = hasSchedules ? getResources().getString(R.string.store_opened_tab) : null;
        addHoursRow(parent, inflater, daySchedules, DisplayFormatter.isOpenAt(date, timezone, daySchedules, true, null), openText);
        //Now display the same time for allowed service types only
        for (OrderDto.FilterType filterType : OrderDto.FilterType.values()) {
            WeekSchedule scheds = (WeekSchedule) openingHoursPerDayForAllowedTypes.get(filterType.id);

            List<OpeningPeriodDto> schedulesForType = scheds == null ? null : (List<OpeningPeriodDto>) scheds.get(dayOfWeek);
            if (schedulesForType != null && !schedulesForType.isEmpty()) {
                addHoursRow(parent, inflater, schedulesForType,
                        DisplayFormatter.isOpenAt(date, timezone, schedulesForType, true, null),
                        getResources().getString(filterType.nameRes));
            }
        }
    }

    /**
     * Logs the stack trace, shows the mapped network error message and switches to the error view.
     */
    private void showError(Throwable e) {
        e.printStackTrace();

        NetworkErrors error = NetworkErrors.fromThrowable(e, this);
        errorLabel.setText(error.getMessage());

        loadingState.showError();
    }


    public static StoreOpenHoursFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.restaurants_f_open_hours);

        StoreOpenHoursFragment fragment = new StoreOpenHoursFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void showHours(StoreDetails details) {

        // Rows are appended to the container and never removed here, so an emission after content
        // is shown would duplicate the whole week; it is ignored instead.
        if (loadingState.isContentShown()) return;


        LayoutInflater inflater = requireActivity().getLayoutInflater();

        // getWeekdays has eight entries with index 0 unused, so indices 1 to 7 line up with
        // Calendar.SUNDAY to Calendar.SATURDAY and serve directly as day numbers.
        List<String> weekDays = Arrays.asList(new DateFormatSymbols().getWeekdays());//Starts from Sunday SUNDAY, MONDAY,...

        Calendar cal = Calendar.getInstance();
        int today = cal.get(Calendar.DAY_OF_WEEK);
        // Example: with firstDayOfWeek 2 (Monday) the first loop below covers days 2 to 7, Monday
        // to Saturday, and the second adds day 1, Sunday; with firstDayOfWeek 1 the first loop
        // covers all seven days and the second does nothing.
        int firstDayOfWeek = cal.getFirstDayOfWeek();//1-SUNDAY,2-MONDAY ...
        //Convert Service Type Opening Hours
        WeekSchedule openingHoursPerFilterType = new WeekSchedule();//we store in this structure SchedulesPerFilterTYPE

        // Service-type periods are bucketed by filter type id. Periods with no orderType are
        // dropped.
        List<OpeningPeriodDto> openingPeriods = details.openHoursByServiceType;
        if(openingPeriods != null) {
            for (OpeningPeriodDto openingHoursPerFilter : openingPeriods) {
                if(openingHoursPerFilter.orderType == null)
                    continue;
                List<OpeningPeriodDto> daySchedules = (List<OpeningPeriodDto>) openingHoursPerFilterType.get(openingHoursPerFilter.orderType.id);
                if(daySchedules == null){
                    daySchedules = new ArrayList<>();
                    openingHoursPerFilterType.put(openingHoursPerFilter.orderType.id, daySchedules);
                }
                daySchedules.add(openingHoursPerFilter);
            }
        }

        // Overall hours go through merging of overlapping ranges, splitting at day boundaries and
        // building a week schedule, which addDayHours looks up by Calendar day number.
        WeekSchedule openingHoursPerDay = DisplayFormatter.buildWeekScheduleRaw(DisplayFormatter.splitRangesByDay(DisplayFormatter.mergeOverlappingRanges(details.openHours)));
        WeekSchedule openingHoursPerDayForAllowedTypes = new WeekSchedule();
        // Each bucket goes through the same pipeline, giving one week schedule per filter type id,
        // read by position with keyAt and valueAt.
        for (int i = 0; i < openingHoursPerFilterType.size(); i++) {
            int filterTypeId = openingHoursPerFilterType.keyAt(i);
            openingHoursPerDayForAllowedTypes.put(filterTypeId, DisplayFormatter.buildWeekScheduleRaw(DisplayFormatter.splitRangesByDay(DisplayFormatter.mergeOverlappingRanges((List<OpeningPeriodDto>) openingHoursPerFilterType.valueAt(i)))));
        }



        //Cal.SUNDAY index is 1
        //first add days starting from the first day of the week
        for (int i = firstDayOfWeek; i < weekDays.size(); i++) {
            boolean isToday = i == today;
            String dayName = weekDays.get(i);
            addDayHeader(binding.container, inflater, isToday, dayName);
            addDayHours(binding.container, inflater, i, details.getTimeZone(), openingHoursPerDay, openingHoursPerDayForAllowedTypes);
        }
        //then add remaining days,i.e from SUNDAY up to the first day of the week
        for (int i = 1; i < firstDayOfWeek; i++) {
            boolean isToday = i == today;
            String dayName = weekDays.get(i);
            addDayHeader(binding.container, inflater, isToday, dayName);
            addDayHours(binding.container, inflater, i, details.getTimeZone(), openingHoursPerDay, openingHoursPerDayForAllowedTypes);
        }

        TimeZone currentTimezone = TimeZone.getDefault();
        TimeZone storeTimezone = TimeZone.getTimeZone(DisplayFormatter.formatGmtOffset(details.timeZone));

        //Show a hint if the store is in another timezone
        long now = System.currentTimeMillis();
        // Offsets are compared at the current instant only, so two zones that agree right now
        // count as the same and no hint is added.
        boolean isDifferentTimezone = currentTimezone.getOffset(now) != storeTimezone.getOffset(now);

        if (isDifferentTimezone) {
            TextView storeTimezoneMessage = new TextView(getContext());
            storeTimezoneMessage.setTextAppearance(getContext(), R.style.TextAppearance_Default_Light_XXSmall);
            storeTimezoneMessage.setText(R.string.timezone_not_same_hint);
            int padding = getResources().getDimensionPixelOffset(R.dimen.padding_small);
            storeTimezoneMessage.setPadding(0, padding, 0, 0);
            binding.container.addView(storeTimezoneMessage);
        }

        // Reached only after every day has been appended, so the content view appears fully built.
        loadingState.showContent();
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding = StoreOpenHoursBinding.bind(view);

        loadingState = new ListStateController.Builder()
                .loadingView(view.findViewById(R.id.loading_ui))
                .contentView(view.findViewById(R.id.content_ui))
                .errorView(view.findViewById(R.id.error_ui))
                .emptyView(view.findViewById(R.id.empty_ui))
                .fadeInAnimation(R.anim.new_fade_in)
                .fadeOutAnimation(R.anim.new_fade_out)
                .build();

        // Loading is shown before subscribing so it stays visible until showHours or showError
        // switches the state.
        loadingState.showLoading();

        // Work is subscribed on the computation scheduler and results are observed on the main
        // thread, since showHours and showError change views; the subscription is kept in
        // BaseFragment's subscriptions.
        subscriptions.add(getOwner().getObservable()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(details -> showHours((StoreDetails) details), e -> showError((Throwable) e))
        );
    }
}
