/*
 * Lists an order's cart lines, then its stock cuts, then its unavailable items, with an optional
 * retry row first. rows() rebuilds the list from the order on every call, and a row's class picks
 * how it is drawn: Integer for the retry row, CartItem, OrderAdjustment, or String. Example: with
 * storeChecked false, 2 cart items, 1 cut and 1 unavailable item there are 5 rows, with the retry
 * row at 0, items at 1–2, the cut at 3 and the text at 4. After a successful retry there are 4
 * rows.
 */
package com.mirotra.customer.core.store.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.order.network.dtos.OrderAdjustment;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The cart's lines (name, quantity, price, with Edit and Remove), then the cuts made for lack of
 * stock and the lines no longer on the menu. When the store's address data could not be checked
 * (storeChecked false), a first row offers to check it again; once it checks, the row goes and the
 * retry-complete listener is called.
 */
public class CartItemsAdapter extends RecyclerView.Adapter<CartItemsAdapter.Holder> {
    private final Context context;
    private final OrderDto order;
    /**
     * While false, the retry row sits at position 0. It becomes true only after a re-check
     * succeeds.
     */
    private boolean storeChecked;
    /**
     * The three listeners are invoked without a null check, so each must be set before its button
     * or row can be clicked.
     */
    private Function0<Unit> onRetryComplete;
    private Function1<CartItem, Unit> onItemEdited;
    private Function1<CartItem, Unit> onItemRemoved;

    public CartItemsAdapter(Context context, OrderDto order, boolean storeChecked) {
        this.context = context;
        this.order = order;
        this.storeChecked = storeChecked;
    }

    public void setOnRetryCompleteListener(Function0<Unit> listener) {
        onRetryComplete = listener;
    }

    public void setOnItemEditedListener(Function1<CartItem, Unit> listener) {
        onItemEdited = listener;
    }

    public void setOnItemRemovedListener(Function1<CartItem, Unit> listener) {
        onItemRemoved = listener;
    }

    /**
     * Called by both getItemCount and onBindViewHolder, so the counts and contents always reflect
     * the order's current lists.
     */
    private List<Object> rows() {
        List<Object> rows = new ArrayList<>();
        if (!storeChecked) {
            // A string resource id. Its Integer type is what marks this as the retry row in
            // onBindViewHolder.
            rows.add(R.string.try_again);
        }
        rows.addAll(order.cartItems != null ? order.cartItems : new ArrayList<>());
        rows.addAll(order.adjustments != null ? order.adjustments : new ArrayList<>());
        // Unlike the two lists above, unavailableItems is read without a null check, so it has to
        // be non-null here.
        for (CartItem item : order.unavailableItems) {
            rows.add(context.getString(R.string.cart_line_unavailable, item.name));
        }
        return rows;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button edit = new Button(context);
        edit.setText(R.string.edit);
        row.addView(edit);
        Button remove = new Button(context);
        remove.setText(R.string.remove);
        row.addView(remove);
        return new Holder(row, text, edit, remove);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Object row = rows().get(position);
        holder.edit.setVisibility(row instanceof CartItem ? android.view.View.VISIBLE : android.view.View.GONE);
        // Copies the edit button's visibility, so both buttons appear only on CartItem rows.
        holder.remove.setVisibility(holder.edit.getVisibility());
        // Clears any retry click a recycled holder carried from an earlier binding.
        holder.text.setOnClickListener(null);
        if (row instanceof CartItem) {
            CartItem item = (CartItem) row;
            holder.text.setText(context.getString(R.string.cart_line, item.name, item.quantity, DisplayFormatter.formatStorePrice(item.price, order.store)));
            holder.edit.setOnClickListener(v -> onItemEdited.invoke(item));
            holder.remove.setOnClickListener(v -> {
                Application.getAppComponent().orderManager().removeItem(order, item);
                // Refreshes before the listener runs, so the rows are rebuilt from the order's
                // state after the removal.
                notifyDataSetChanged();
                onItemRemoved.invoke(item);
            });
        } else if (row instanceof OrderAdjustment) {
            OrderAdjustment cut = (OrderAdjustment) row;
            holder.text.setText(context.getString(R.string.cart_line_cut, cut.name, cut.quantity));
        } else if (row instanceof Integer) {
            holder.text.setText((Integer) row);
            holder.text.setOnClickListener(v -> Application.getInstance().getStoreRepository().loadStore(order.storeId).subscribe(store -> {
                // A store with no tenant counts as checked. A still-invalid tenant keeps the row,
                // so it can be tapped again, and errors are dropped without a change.
                storeChecked = store.tenant == null || store.tenant.isValid();
                if (storeChecked) {
                    notifyDataSetChanged();
                    onRetryComplete.invoke();
                }
            }, error -> { }));
        } else {
            holder.text.setText((String) row);
        }
    }

    @Override
    public int getItemCount() {
        return rows().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final Button edit;
        final Button remove;

        Holder(LinearLayout row, TextView text, Button edit, Button remove) {
            super(row);
            this.text = text;
            this.edit = edit;
            this.remove = remove;
        }
    }
}
