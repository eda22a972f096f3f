/*
 * Lists a checkout order's lines as two-line rows, each passing quantity, name and the price
 * formatted for the order's store, then adds one extra row that calls the presenter's
 * onPromoCodesRequested when tapped. updateOrder swaps in the new order and redraws every row.
 */
package com.mirotra.customer.core.order.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.order.presenters.OrderView;
import com.mirotra.customer.core.order.vo.Order2;
import com.mirotra.customer.core.store.network.dtos.StoreInfo;
import com.yumasoft.ypos.toki.customer.R;

/**
 * The lines of an order being checked out: quantity and name, and the line's price; then, when it
 * has lines, a row that opens its promo codes.
 */
public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderItemsAdapter.LineHolder> {
    private final Activity activity;
    private final OrderView presenter;
    private Order2 order;

    public OrderDetailsAdapter(Order2 order, Activity activity, OrderView presenter, StoreInfo storeInfo) {
        this.order = order;
        this.activity = activity;
        this.presenter = presenter;
    }

    public void updateOrder(Order2 order) {
        this.order = order;
        notifyDataSetChanged();
    }

    @Override
    public OrderItemsAdapter.LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, the promo row too, uses the platform's two-line list layout, so one view type
        // serves all positions.
        return new OrderItemsAdapter.LineHolder(activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderItemsAdapter.LineHolder holder, int position) {
        // The position just past the last line is the promo row, e.g. with 3 lines positions 0 to
        // 2 are lines and 3 opens promo codes.
        if (position == order.cartItems.size()) {
            holder.title.setText(R.string.promo_codes_title);
            // This clears a price a recycled line row may still show.
            holder.price.setText("");
            holder.itemView.setOnClickListener(row -> presenter.onPromoCodesRequested());
            return;
        }
        CartItem line = order.cartItems.get(position);
        holder.bind(line.quantity, line.name, DisplayFormatter.formatStorePrice(line.price, order.store));
        // Drops a click listener left by a recycled promo row, so line rows do nothing when
        // tapped.
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public int getItemCount() {
        // The count is one more than the lines, for the promo row, e.g. 2 lines give 3 rows; a
        // null or empty cart shows nothing, not even that row.
        return order.cartItems != null && !order.cartItems.isEmpty() ? order.cartItems.size() + 1 : 0;
    }
}
