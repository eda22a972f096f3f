/*
 * Turns one Order into RecyclerView rows: one row per order line, then a tips row when the tips
 * are above zero, then a total row. getItemCount and onBindViewHolder work out the same positions
 * from the line count and hasTips, so a change to one must be matched in the other. Each row is a
 * two-line platform layout, held by LineHolder.
 */
package com.mirotra.customer.core.order.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.presenters.OrderView;
import com.mirotra.customer.core.order.vo.Order;
import com.yumasoft.ypos.toki.customer.R;

import java.math.BigDecimal;

/**
 * The lines of a placed order: quantity and name, and the line's price; then the order's tips
 * (when it has them) and its total.
 */
public class OrderItemsAdapter extends RecyclerView.Adapter<OrderItemsAdapter.LineHolder> {
    private final Context context;
    private Order order;

    public OrderItemsAdapter(Order order, Context context, OrderView presenter) {
        this.order = order;
        this.context = context;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
        // Every row is rebound, because a new order can change the line count, the tips row and
        // the total together.
        notifyDataSetChanged();
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        // A null line list counts as zero lines, so the adapter still shows the total row and, if
        // there are tips, the tips row.
        int lines = order.orderItems != null ? order.orderItems.size() : 0;
        if (position < lines) {
            OrderDto line = order.orderItems.get(position);
            holder.bind(line.quantity, line.name, DisplayFormatter.formatStorePrice(line.price, order.store));
        } else if (position == lines && hasTips()) {
            holder.title.setText(R.string.tips);
            holder.price.setText(DisplayFormatter.formatStorePrice(order.tips, order.store));
        } else {
            holder.title.setText(context.getString(R.string.total, DisplayFormatter.formatStorePrice(order.amount, order.store)));
            // The price text is cleared because a recycled holder may still show a line's or the
            // tips' price.
            holder.price.setText("");
        }
    }

    /**
     * Null, zero and negative tips all count as no tips, so no tips row is shown.
     */
    private boolean hasTips() {
        return order.tips != null && order.tips.compareTo(BigDecimal.ZERO) > 0;
    }

    @Override
    public int getItemCount() {
        // One extra row for the total, or two when there are tips; with 3 lines and tips that is 5
        // rows, and with no lines and no tips it is 1.
        return (order.orderItems != null ? order.orderItems.size() : 0) + (hasTips() ? 2 : 1);
    }

    /** A line's row: "quantity × name" over its price. */
    static class LineHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView price;

        LineHolder(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            price = view.findViewById(android.R.id.text2);
        }

        void bind(int quantity, String name, String formattedPrice) {
            title.setText(quantity + " × " + name);
            price.setText(formattedPrice);
        }
    }
}
