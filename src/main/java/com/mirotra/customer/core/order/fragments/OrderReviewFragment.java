package com.mirotra.customer.core.order.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.order.vo.Order2;
import com.yumasoft.ypos.toki.customer.R;

import presenter.PresenterProvider;

/**
 * The order review (plain form): the stars the customer gives go to the order screen's presenter;
 * a submitted order's total is shown once it is submitted.
 */
public class OrderReviewFragment extends BaseFragment {
    public static OrderReviewFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.order_f_review);
        OrderReviewFragment fragment = new OrderReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        ((RatingBar) findView(R.id.review_rating)).setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (fromUser) {
                ((PresenterProvider) getParentFragment()).getPresenter().rateOrder((int) rating);
            }
        });
    }

    public void showSubmittedOrder(Order2 order) {
        View view = getView();
        if (view != null && order.total != null) {
            ((TextView) view.findViewById(R.id.plain_text)).setText(order.total.toPlainString());
        }
    }
}
