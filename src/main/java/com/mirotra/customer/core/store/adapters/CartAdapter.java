/*
 * Lists the cart's lines on the scan screen. Each row is built in code as a weighted text beside a
 * remove button. The adapter shares the caller's item list and new-line map by reference and never
 * changes them itself. A removal goes to the activity and then to the cart controller, so the list
 * only changes, and the adapter is only notified, outside this class.
 */
package com.mirotra.customer.core.store.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.store.activities.ScanningBarcodeActivity;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.Map;

import data.CartController;

/**
 * The cart's lines on the scan screen (name, quantity, price), the lines new since the last scan
 * in bold, each with a button that removes it.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.Holder> {
    /**
     * This must be a ScanningBarcodeActivity, because the remove button casts it to one when
     * clicked.
     */
    private final Activity activity;
    /**
     * The caller's list itself, not a copy. Changes made elsewhere appear only after the adapter
     * is notified.
     */
    private final ArrayList<CartItem> items;
    private final StoreDetails store;
    private final CartController cartController;
    /**
     * Keyed by row position. A missing key or false draws the line in normal weight, true draws it
     * in bold.
     */
    private final Map<Integer, Boolean> newLines;

    public CartAdapter(Activity activity, ArrayList<CartItem> items, StoreDetails store, CartController cartController, Map<Integer, Boolean> newLines) {
        this.activity = activity;
        this.items = items;
        this.store = store;
        this.cartController = cartController;
        this.newLines = newLines;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(activity);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(activity);
        // Width 0 with weight 1 lets the text fill whatever width the remove button leaves.
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button remove = new Button(activity);
        remove.setText(R.string.remove);
        row.addView(remove);
        return new Holder(row, text, remove);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CartItem item = items.get(position);
        holder.text.setText(activity.getString(R.string.cart_line, item.name, item.quantity, DisplayFormatter.formatStorePrice(item.price, store)));
        // Boolean.TRUE.equals accepts a null from the map without unboxing it.
        holder.text.setTypeface(null, Boolean.TRUE.equals(newLines.get(position)) ? Typeface.BOLD : Typeface.NORMAL);
        // The listener captures the item rather than the position, so a later rebind cannot change
        // which line is removed. The activity hears of it before the controller removes the item.
        holder.remove.setOnClickListener(v -> {
            ((ScanningBarcodeActivity) activity).onItemRemoved();
            cartController.removeItem(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final Button remove;

        Holder(LinearLayout row, TextView text, Button remove) {
            super(row);
            this.text = text;
            this.remove = remove;
        }
    }
}
