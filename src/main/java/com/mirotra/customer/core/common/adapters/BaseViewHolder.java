package com.mirotra.customer.core.common.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that looks up its views once, when it is made.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        findViews();
    }

    protected abstract void findViews();

    protected View findView(int id) {
        return itemView.findViewById(id);
    }
}
