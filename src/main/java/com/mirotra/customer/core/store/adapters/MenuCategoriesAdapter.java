/*
 * Shows the store's promos and then its menu categories as text cells in a grid. setData copies
 * both lists, and getSpanSizeLookup sizes cells for a GridLayoutManager with span count 2. Promos
 * always take both columns, and categories take one unless the menu layout is one per row.
 * Example: 2 promos and 3 categories in two columns give positions 0–1 spanning 2, then positions
 * 2–4 spanning 1 and mapping to categories 0–2.
 */
package com.mirotra.customer.core.store.adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.promo.network.dto.PromoDto;
import com.mirotra.customer.core.store.injection.presenter.MenuCategoriesPresenter;
import com.mirotra.customer.core.store.network.dtos.MenuSelection;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.List;

import listeners.OnPromoClickListener;

/**
 * The menu's categories in a two-column grid (one column when the store's menu layout says so),
 * after the store's promos, each over the whole width. A category opens through the presenter.
 */
public class MenuCategoriesAdapter extends RecyclerView.Adapter<MenuCategoriesAdapter.Holder> {
    /**
     * The menuLayout value that puts one category on each row. Null or any other value gives two
     * columns.
     */
    private static final int ONE_PER_ROW = 1;

    private final Activity activity;
    private final OnPromoClickListener promoClickListener;
    private final MenuCategoriesPresenter presenter;
    private final List<PromoDto> promos = new ArrayList<>();
    private final List<MenuSelection> categories = new ArrayList<>();
    private boolean onePerRow;

    public MenuCategoriesAdapter(Activity activity, OnPromoClickListener promoClickListener, MenuCategoriesPresenter presenter) {
        this.activity = activity;
        this.promoClickListener = promoClickListener;
        this.presenter = presenter;
    }

    public void setData(List<MenuSelection> categories, List<PromoDto> promos, Integer menuLayout) {
        this.categories.clear();
        // categories must be non-null, while null promos just leave the promo list empty.
        this.categories.addAll(categories);
        this.promos.clear();
        if (promos != null) {
            this.promos.addAll(promos);
        }
        // The null check comes first, so a null Integer is never unboxed.
        onePerRow = menuLayout != null && menuLayout == ONE_PER_ROW;
        notifyDataSetChanged();
    }

    /** Promos take both columns, categories one (or both in the one-per-row layout). */
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position order matches onBindViewHolder: indices below promos.size() are promos,
                // so both methods have to agree on the promos-first layout.
                return position < promos.size() || onePerRow ? 2 : 1;
            }
        };
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.padding_small);
        view.setPadding(padding, padding, padding, padding);
        // The minimum height is eight times the small padding, which keeps a cell tall even when
        // its name is short.
        view.setMinHeight(padding * 8);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (position < promos.size()) {
            PromoDto promo = promos.get(position);
            holder.text.setText(promo.name);
            holder.text.setOnClickListener(v -> promoClickListener.onPromoClick(promo));
        } else {
            // Shifts the position past the promos. For example, with 2 promos, position 4 is
            // category 2.
            MenuSelection category = categories.get(position - promos.size());
            holder.text.setText(category.name);
            holder.text.setOnClickListener(v -> presenter.openCategory(category));
        }
    }

    @Override
    public int getItemCount() {
        return promos.size() + categories.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
