package com.mirotra.customer.core.order.fragments;

import android.view.View;
import android.widget.TextView;

import com.mirotra.customer.core.order.vo.Order2;
import com.yumasoft.ypos.toki.customer.R;

/**
 * The order review (plain form): shows the submitted order's total once it is submitted.
 */
public class OrderReviewFragment extends PlainOrderScreen {
    public static OrderReviewFragment newInstance() {
        return create(new OrderReviewFragment(), "");
    }

    public void showSubmittedOrder(Order2 order) {
        View view = getView();
        if (view != null && order.total != null) {
            ((TextView) view.findViewById(R.id.plain_text)).setText(order.total.toPlainString());
        }
    }
}
