/*
 * Shows each promo of a list as one row with its name and description, inflated from a shared
 * title and detail layout. A tap on a row hands that row's promo to the listener. The adapter
 * holds the list it was given, not a copy, so later changes to that list appear only after the
 * adapter is notified.
 */
package com.mirotra.customer.core.store.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.promo.network.dto.PromoDto;
import com.yumasoft.ypos.toki.customer.R;

import java.util.List;

import listeners.OnPromoClickListener;

/**
 * A store's promo campaigns: name and description; a tap opens the promo.
 */
public class StorePromoAdapter extends RecyclerView.Adapter<StorePromoAdapter.PromoHolder> {

    private final List<PromoDto> promos;
    private final OnPromoClickListener listener;

    public StorePromoAdapter(List<PromoDto> promos, OnPromoClickListener listener) {
        this.promos = promos;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PromoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // adds the row itself.
        return new PromoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_li_title_detail_header, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PromoHolder holder, int position) {
        PromoDto promo = promos.get(position);
        holder.title.setText(promo.name);
        holder.subtitle.setText(promo.description);
        // The listener is set again on every bind because holders are recycled, so each tap
        // reports the promo now bound to the row.
        holder.itemView.setOnClickListener(v -> listener.onPromoClick(promo));
    }

    @Override
    public int getItemCount() {
        return promos.size();
    }

    static class PromoHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        PromoHolder(View itemView) {
            super(itemView);
            // The title uses the platform id android.R.id.title and the subtitle uses the app's
            // own id, so the layout must carry both.
            title = itemView.findViewById(android.R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
        }
    }
}
