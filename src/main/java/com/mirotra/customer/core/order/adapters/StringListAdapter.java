/*
 * Lists plain strings in a RecyclerView, each shown as a title next to a fixed promo-code icon,
 * and reports long presses by position to an optional listener. setItems swaps the whole list and
 * redraws it. Item ids come from the string's hash code, so equal strings share an id.
 */
package com.mirotra.customer.core.order.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.adapters.BaseViewHolder;
import com.mirotra.customer.core.common.adapters.ItemLongClickListener;
import com.yumasoft.ypos.toki.customer.R;

import java.util.List;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.StringViewHolder> {
    private List<String> items;
    private ItemLongClickListener listener;

    public StringListAdapter(ItemLongClickListener listener) {
        this.listener = listener;
        setHasStableIds(true);
    }

    private boolean onItemLongClick(StringViewHolder holder, View view) {
        // Uses the position at press time, not the one at bind time, so it stays right after the
        // list shifts.
        return notifyItemLongClick(holder.getAdapterPosition());
    }

    private boolean notifyItemLongClick(int position) {
        if (null != listener) {
            listener.onItemLongClick(position);
        }
        // Always true, so the long press is consumed even when no listener is set.
        return true;
    }

    public String getItem(int position) {
        // Gives null when no list is set or the position is at or past its end, so callers can
        // skip the row.
        return null != items && items.size() > position ? items.get(position) : null;
    }

    public void bindItem(StringViewHolder holder, int position) {
        String item = getItem(position);
        // A null item leaves the row's old text and long-press listener as they were.
        if (null != item) {
            holder.titleView.setText(item);
            holder.itemView.setOnLongClickListener(view -> onItemLongClick(holder, view));
        }
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        String item = getItem(position);
        // Equal strings hash alike and so share an id; a missing item gets -1.
        return item != null ? item.hashCode() : -1;
    }

    @Override
    public StringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.common_li_icon_title_subtitle, parent, false);
        return new StringViewHolder(view);
    }

    /**
     * Keeps the given list itself, so changes made to it later by the caller show after the next
     * redraw.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(StringViewHolder holder, int position) {
        bindItem(holder, position);
    }

    static class StringViewHolder extends BaseViewHolder {
        TextView titleView;
        ImageView iconView;

        StringViewHolder(View view) {
            super(view);
        }

        /**
         * The shared layout has a subtitle; hiding text1 turns each row into a title with an icon.
         */
        @Override
        protected void bindViews() {
            titleView = findView(android.R.id.title);

            TextView textView = findView(android.R.id.text1);
            textView.setVisibility(View.GONE);

            iconView = findView(android.R.id.icon);
            iconView.setImageResource(R.drawable.ic_promocode);
        }
    }
}
