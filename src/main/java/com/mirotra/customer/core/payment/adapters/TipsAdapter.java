/*
 * Shows one row per preset tip with its percent and the money it comes to on the order total, and
 * keeps the chosen preset as an index. A tap stores the new index, empties amountInput and rebinds
 * every row. A row is highlighted only while its index is chosen and amountInput is empty, so
 * typing an amount unhighlights every preset. getSelectedTip turns the chosen preset into a
 * PaymentAmountInfo.
 */
package com.mirotra.customer.core.payment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.helpers.ThemeUtils;
import com.mirotra.customer.core.order.network.dtos.TipOption;
import com.mirotra.customer.core.payment.models.PaymentAmountInfo;
import com.yumasoft.ypos.toki.customer.R;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import tips.TipSetting;

/**
 * The store's preset tips, each as its percent and the amount it adds to the order's total. One
 * is chosen (the first at the start); a typed amount in amountInput stands for none of them.
 */
public class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.TipHolder> {

    private final List<TipOption> options;
    private final BigDecimal total;
    private final Context context;
    private final EditText amountInput;
    /**
     * An int field starts at 0, so the first preset is chosen until a row is tapped.
     */
    private int selected;

    public TipsAdapter(TipSetting tipSetting, BigDecimal total, Float rating, Context context, EditText amountInput) {
        // A missing setting or option list becomes an empty list, so getItemCount gives 0 and
        // getSelectedTip gives null instead of failing.
        this.options = tipSetting != null && tipSetting.options != null ? tipSetting.options : Collections.emptyList();
        this.total = total;
        this.context = context;
        this.amountInput = amountInput;
    }

    /** The typed amount changed: the presets show whether one still counts. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** The chosen preset, or null when the store has none. */
    public PaymentAmountInfo getSelectedTip() {
        if (options.isEmpty()) {
            return null;
        }
        // This ignores amountInput: it wraps the preset at selected and marks it enabled.
        PaymentAmountInfo tip = new PaymentAmountInfo(options.get(selected));
        tip.enabled = true;
        return tip;
    }

    @Override
    public TipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TipHolder(LayoutInflater.from(context).inflate(R.layout.payment_li_tips, parent, false));
    }

    @Override
    public void onBindViewHolder(TipHolder holder, int position) {
        int percent = options.get(position).percent;
        holder.percent.setText(DisplayFormatter.formatPercentInt(percent));
        holder.amount.setText(DisplayFormatter.formatStorePrice(DisplayFormatter.percentOf(total, BigDecimal.valueOf(percent)), null));
        // The stored index is kept while an amount is typed, so the same preset shows as chosen
        // again once the text is cleared and the rows are rebound.
        boolean chosen = position == selected && amountInput.getText().length() == 0;
        // Color 0 is fully transparent, so rows that are not chosen have no background.
        holder.selector.setBackgroundColor(chosen ? ThemeUtils.resolveColor(context, R.attr.colorAccent) : 0);
        holder.selector.setImageResource(chosen ? R.drawable.ic_checkmark : R.drawable.ic_checkmark_disabled);
        // The position is read from the holder at tap time, because the position given to this
        // bind can be stale after the list changes.
        holder.itemView.setOnClickListener(v -> choose(holder.getAdapterPosition()));
    }

    private void choose(int position) {
        selected = position;
        // The tapped preset only counts while no amount is typed, so the typed amount is emptied
        // first.
        amountInput.setText("");
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class TipHolder extends RecyclerView.ViewHolder {
        final TextView percent;
        final TextView amount;
        final ImageView selector;

        TipHolder(View view) {
            super(view);
            percent = view.findViewById(R.id.payment_tipsPercentValue);
            amount = view.findViewById(R.id.payment_tipsAmount);
            selector = view.findViewById(R.id.payment_tipsSelector);
        }
    }
}
