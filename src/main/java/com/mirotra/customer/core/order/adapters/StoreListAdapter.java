/*
 * Shows a list of stores in a RecyclerView, one row per store, and reports taps on a row or its
 * info icon to the owning fragment's callbacks. setStores wraps each Store in a StoreItem tagged
 * with a StoreViewType, and the type's ordinal doubles as the RecyclerView view type, so
 * onCreateViewHolder can map it back to a layout and a holder. Each row builds one styled text
 * block: the name, the address, an optional distance from the fragment's selected address, and a
 * closed notice. The notice is checked against the order filter value and date fixed when the
 * adapter is built.
 */
package com.mirotra.customer.core.order.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.adapters.BaseViewHolder;
import com.mirotra.customer.core.common.helpers.DistanceUnits;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.helpers.FeatureFlags;
import com.mirotra.customer.core.common.helpers.text.TextBuilder;
import com.mirotra.customer.core.common.helpers.text.TextStyles;
import com.mirotra.customer.core.common.models.AddressModel;
import com.mirotra.customer.core.order.fragments.OrderFragment;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.store.network.dtos.Store;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.StoreViewHolder> {
    /**
     * Taken from the fragment once at construction, so later changes to the fragment's callbacks
     * are not seen here.
     */
    private final OrderFragment.OrderFragmentCallbacks listener;
    private final String filterValue;
    /**
     * A null date means the order is for now, which buildClosedMessage checks against the current
     * time.
     */
    private final Date filterDate;
    private final OrderFragment fragment;
    /**
     * Starts empty so getItemCount is 0 until setStores runs; setStores replaces the list instead
     * of changing it.
     */
    private List<StoreItem> items = new ArrayList<>();

    public StoreListAdapter(OrderFragment fragment, String filterValue, Date filterDate) {
        this.fragment = fragment;
        this.filterValue = filterValue;
        this.filterDate = filterDate;
        this.listener = fragment.getCallbacks();
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal returned by getItemViewType, so the lookup is by index into
        // values().
        StoreViewType type = StoreViewType.get(viewType);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(type.layoutId, parent, false);
        return type.createViewHolder(v, this);
    }

    public void bindItem(StoreListAdapter.StoreViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Needs a non-null list; the whole list is rebuilt and every row is redrawn through
     * notifyDataSetChanged.
     */
    public void setStores(List<Store> stores) {
        ArrayList<StoreItem> items = new ArrayList<>();
        for (Store store : stores) {
            items.add(StoreItem.fromStore(store));
        }

        this.items = items;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }

    public enum StoreViewType {
        STORE(R.layout.store_li_store_select) {
            @Override
            public StoreViewHolder createViewHolder(View view, StoreListAdapter adapter) {
                return new StoreItemViewHolder(view, adapter);
            }
        };

        /**
         * values() is cached once so that get() does not build a new array on each call.
         */
        private static StoreViewType[] types = StoreViewType.values();

        public int layoutId;

        public static StoreViewType get(int viewType) {
            return types[viewType];
        }

        StoreViewType(int layoutId) {
            this.layoutId = layoutId;
        }

        /**
         * Returns null by default; each constant that should make rows overrides this, as STORE
         * does.
         */
        public StoreViewHolder createViewHolder(View view, StoreListAdapter adapter) {
            return null;
        }
    }

    public static class StoreViewHolder extends BaseViewHolder {
        protected StoreItem item;
        protected final StoreListAdapter adapter;

        public StoreViewHolder(View view, StoreListAdapter adapter) {
            super(view);
            this.adapter = adapter;
        }

        public void bind(StoreItem item) {
            this.item = item;
        }
    }

    /**
     * Pairs a Store with the view type used to draw it; fromStore is the only factory shown and
     * always gives STORE.
     */
    public static class StoreItem {
        public StoreViewType type;

        public StoreItem(StoreViewType type) {
            this.type = type;
        }

        public Store store;

        public static StoreItem fromStore(Store store) {
            StoreItem item = new StoreItem(StoreViewType.STORE);
            item.store = store;
            return item;
        }
    }

    public static class StoreItemViewHolder extends StoreViewHolder {
        private TextView nameView;
        private ImageView infoIcon;

        public StoreItemViewHolder(View view, StoreListAdapter adapter) {
            super(view, adapter);
            // infoIcon is only assigned in bindViews, so this needs bindViews to have run before
            // this line.
            view.setOnClickListener(v -> onStoreClick(adapter, v));
            infoIcon.setOnClickListener(v -> onInfoClick(adapter, v));
        }

        /**
         * Returns null when the store is open for the filter's type at the chosen time, else a
         * localized closed text. With no filter date it checks the current time and gives the
         * plain closed-now string; with a date it gives the closed-at string plus that time, such
         * as the closed-at text followed by a time like 18:30.
         */
        private String buildClosedMessage(Store store, String filterValue, Date filterDate) {
            boolean isNow = filterDate == null;
            Date date = filterDate;
            if (isNow) {
                date = new Date();
            }

            if (store.isOpenFor(date, OrderDto2.FilterType.fromFilterValue(filterValue))) {
                return null;
            }

            if (isNow) {
                return itemView.getContext().getString(R.string.store_closed_now);
            }
            return itemView.getContext().getString(R.string.store_closed_at) + " " + DisplayFormatter.formatTimeOnly(date);
        }

        private void onStoreClick(StoreListAdapter adapter, View view) {
            // item is the one last passed to bind, so a tap reports the store the row currently
            // shows.
            adapter.listener.onStoreSelected(item.store);
        }

        private void onInfoClick(StoreListAdapter adapter, View view) {
            adapter.listener.onInfoClicked(item.store);
        }

        @Override
        protected void bindViews() {
            nameView = findView(R.id.store_name);
            infoIcon = findView(R.id.info_icon);
        }

        @Override
        public void bind(StoreItem item) {
            super.bind(item);
            Store store = item.store;

            // The name line carries the store's encoded id only when the info feature flag is on;
            // the address that follows uses the light style.
            TextBuilder nameText = new TextBuilder()
                    .append(store.name + (FeatureFlags.isInfoEnabled() ? " " + store.encodeId() : "") + "\n")
                    .setStyle(TextStyles.create(itemView.getContext(), "sans-serif-light", Typeface.NORMAL, R.color.text_color))
                    .append(DisplayFormatter.formatStoreAddress(store.address))
                    .endStyle();

            AddressModel address = adapter.fragment.getSelectedAddress();
            // With no selected address a null location is passed, and a null distance leaves the
            // distance line out.
            Float distance = store.distanceFrom(address != null ? address.getLocation() : null);

            if (distance != null) {
                nameText.append("\n" + DistanceUnits.formatDistance(distance, itemView.getContext()));
            }

            String closedMessage = buildClosedMessage(store, adapter.filterValue, adapter.filterDate);

            // When a distance line was added the notice follows it on the same line after a space;
            // with no distance, a newline is added first so the notice still starts on its own
            // line below the address.
            if (closedMessage != null && !closedMessage.isEmpty()) {
                if (distance == null) {
                    closedMessage = "\n" + closedMessage;
                }

                nameText
                        .setStyle(TextStyles.create(itemView.getContext(), "sans-serif-medium", Typeface.BOLD, R.color.text_closed))
                        .append(" " + closedMessage);
            }

            nameView.setText(nameText.build());
        }
    }
}
