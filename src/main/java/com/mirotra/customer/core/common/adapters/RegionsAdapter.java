/*
 * Shows the regions as a list of rows with the selected region marked, and reports taps to the
 * listener by position. setRegions replaces the adapter's own copy of the list and the selection,
 * then redraws every row. Each bind sets the row's name and check mark and a fresh click handler.
 * getItem lets the listener turn a reported position back into a Region.
 */
package com.mirotra.customer.core.common.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.store.network.dtos.Region;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The regions as rows, the selected one marked; a tap goes to the listener with the position.
 */
public class RegionsAdapter extends RecyclerView.Adapter<RegionsAdapter.RegionHolder> {
    private final RegionClickListener listener;
    /**
     * The adapter's own list: setRegions copies the given regions into it, so later changes to the
     * caller's list do not reach the rows until setRegions is called again.
     */
    private final List<Region> regions = new ArrayList<>();
    /**
     * Rows are matched to this by id, not by object identity.
     */
    private Region selected;

    public RegionsAdapter(RegionClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the rows (null clears them). */
    public void setRegions(List<Region> regions, Region selected) {
        this.regions.clear();
        if (regions != null) {
            this.regions.addAll(regions);
        }
        this.selected = selected;
        notifyDataSetChanged();
    }

    /** The region at a position, or null. */
    public Region getItem(int position) {
        // A position of -1 (RecyclerView.NO_POSITION, which a tap can report) or any other
        // out-of-range index gives null instead of throwing.
        return position >= 0 && position < regions.size() ? regions.get(position) : null;
    }

    @Override
    public RegionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RegionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_li_region, parent, false));
    }

    @Override
    public void onBindViewHolder(RegionHolder holder, int position) {
        Region region = regions.get(position);
        holder.name.setText(region.name);
        // A selection or region with a null id never shows the mark. INVISIBLE, rather than GONE,
        // keeps the row's layout the same whether it is marked or not.
        holder.check.setVisibility(selected != null && selected.id != null && selected.id.equals(region.id) ? View.VISIBLE : View.INVISIBLE);
        // The position is read when the tap happens, not at bind time, so it stays correct after
        // rows move. It can be NO_POSITION.
        holder.itemView.setOnClickListener(v -> listener.onRegionClicked(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    static class RegionHolder extends BaseViewHolder {
        TextView name;
        View check;

        RegionHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews() {
            name = findView(R.id.region_name);
            check = findView(R.id.region_check);
        }
    }
}
