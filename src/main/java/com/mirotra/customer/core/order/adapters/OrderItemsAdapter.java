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

/**
 * The lines of a placed order: quantity and name, and the line's price.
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
        notifyDataSetChanged();
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        OrderDto line = order.orderItems.get(position);
        holder.bind(line.quantity, line.name, DisplayFormatter.formatStorePrice(line.price, order.store));
    }

    @Override
    public int getItemCount() {
        return order.orderItems != null ? order.orderItems.size() : 0;
    }

    /** A line's row: "quantity × name" over its price. */
    static class LineHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView price;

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
