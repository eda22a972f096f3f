package com.mirotra.customer.core.common.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder that looks up its views once, in bindViews, when it is created.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        bindViews();
    }

    /** Looks up the row's views; runs from the constructor. */
    protected void bindViews() {
    }

    protected <T extends View> T findView(int id) {
        return itemView.findViewById(id);
    }
}
