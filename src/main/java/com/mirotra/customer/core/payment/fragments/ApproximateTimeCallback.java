/*
 * Updates the approximate-time text on a PaymentSuccessFragment each time the observed sequence
 * number changes, formatting it together with the order date captured at construction. It is a
 * one-argument Kotlin function, so FunctionObserver can wrap it as a LiveData observer, and
 * PaymentSuccessFragment creates a new one for each non-null order date.
 */
package com.mirotra.customer.core.payment.fragments;

import android.view.View;
import android.widget.TextView;

import com.mirotra.customer.core.common.helpers.AnimationUtils;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.Date;

import kotlin.Unit;

final class ApproximateTimeCallback extends Lambda implements Function1 {
    final Date date;

    final PaymentSuccessFragment fragment;

    ApproximateTimeCallback(Date date, PaymentSuccessFragment fragment) {
        super(1);
        this.date = date;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object sequenceNumber) {
        updateApproximateTime((Integer) sequenceNumber);
        return Unit.INSTANCE;
    }

    /**
     * A null number hides the time view. Otherwise the view gets the formatted span and is passed
     * to AnimationUtils.show. The view is fetched through the fragment on each use and may be
     * null, so every use is guarded.
     */
    public final void updateApproximateTime(Integer sequenceNumber) {
        if (sequenceNumber != null) {
            TextView approximateTimeView = fragment.getApproximateTimeView();
            if (approximateTimeView != null) {
                approximateTimeView.setText(DisplayFormatter.formatTimeSpan(date, sequenceNumber));
            }
            TextView approximateTimeView2 = fragment.getApproximateTimeView();
            if (approximateTimeView2 != null) {
                AnimationUtils.show(approximateTimeView2, null);
                return;
            }
            return;
        }
        View approximateTimeView = fragment.getApproximateTimeView();
        if (approximateTimeView != null) {
            approximateTimeView.setVisibility(View.GONE);
        }
    }
}
