package com.mirotra.customer.core.base.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One kind of row of a BaseItemAdapter: which items it shows, its layout, and how it makes and
 * binds its holder.
 */
public abstract class BaseItemDelegate<T, VH extends RecyclerView.ViewHolder> {

    public abstract boolean matches(int position, Object item);

    public abstract int getLayoutRes();

    /** The layout of a row whose item is not loaded yet. */
    public abstract int getEmptyLayoutRes();

    public abstract void bindViewHolder(VH holder, T item);

    public abstract VH createViewHolder(ViewGroup parent);

    protected View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false);
    }
}
