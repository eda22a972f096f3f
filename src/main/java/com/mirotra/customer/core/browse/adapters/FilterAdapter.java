/*
 * Drives a RecyclerView of store filter controls built from a StoreFilter through a FilterSource.
 * The list always starts with a reset row followed by whatever the source builds, and each row's
 * ItemType picks its layout and view holder. Taps on rows and switches go back through
 * applyFilter, which asks the source about the tapped item and rebuilds the list, either diffing
 * against the old one or replacing it outright. The slider writes its radius straight into the
 * shared StoreFilter.
 */
package com.mirotra.customer.core.browse.adapters;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import rx.functions.Action0;

import com.mirotra.customer.core.common.adapters.BaseViewHolder;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.DistanceUnits;
import com.mirotra.customer.core.common.helpers.Preferences;
import com.mirotra.customer.core.store.entity.StoreFilter;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.List;

import browse.FilterItem;
import config.AppConfig;

public class FilterAdapter extends RecyclerView.Adapter {

    /**
     * The same StoreFilter is handed to the source, to every holder's bind and to the slider,
     * which writes its radius into it.
     */
    private final StoreFilter store;
    private final Action0 onReset;
    private final FilterSource source;
    /**
     * Current rows, replaced as a whole on each rebuild and never edited in place.
     */
    private List<FilterItem> items;

    /**
     * Supplies the filter rows for a store and, for a tapped row, the flag that applyFilter passes
     * on to updateItems.
     */
    public interface FilterSource {
        List<FilterItem> buildFilters(StoreFilter store);
        boolean isSelected(StoreFilter store, FilterItem filterItem);
    }

    public FilterAdapter(StoreFilter store, Action0 onReset, FilterSource source) {
        this.store = store;
        this.onReset = onReset;
        this.source = source;
        items = new ArrayList<>();
        // The list is still empty here, so this first diff dispatches every row as an insertion.
        loadItems(store);
    }

    private void applyFilter(@NonNull FilterItem filter) {
        // The source's answer decides whether the old and new lists are compared. When it is
        // false, the list is replaced and reported as changed as a whole.
        boolean hasChanged = source.isSelected(store, filter);
        // updateItems calls buildFilters afresh, so the new rows reflect whatever state the store
        // holds after isSelected returns.
        updateItems(store, hasChanged);
    }

    /**
     * Global settings and the store are cleared first so reload builds rows from the reset state,
     * and onReset runs last, after the rows already show it.
     */
    private void resetFilters() {
        Application.getInstance().getFilterSettings().reset();
        store.reset();
        // Resetting turns the open-now preference back on rather than leaving it where the switch
        // last toggled it.
        if (AppConfig.hasOpenNowFilter) {
            Preferences.putBoolean("show_open_now", true);
        }
        reload();
        onReset.call();
    }

    private void loadItems(@NonNull StoreFilter store) {
        // Always takes the diff path, so a rebuild through reload or the constructor animates row
        // changes instead of redrawing everything.
        updateItems(store, true);
    }

    private void updateItems(StoreFilter store, boolean hasChanged) {
        final List<FilterItem> newItems = new ArrayList<>();
        // The reset row is rebuilt first on every update, so position 0 is always the reset button
        // and the source's filters start at position 1.
        newItems.add(new FilterItem(() -> resetFilters(), R.string.reset_filters));
        newItems.addAll(source.buildFilters(store));

        if (hasChanged) {
            // The old and new sizes come from getOldListSize and getNewListSize. Identity is
            // checked with isSameItem, content with equals.
            DiffUtil.calculateDiff(
                    new DiffUtil.Callback() {
                        @Override
                        public int getOldListSize() {
                            return FilterAdapter.this.items.size();
                        }

                        @Override
                        public int getNewListSize() {
                            return newItems.size();
                        }

                        @Override
                        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                            // Example: old [reset, A, B] and new [reset, A, C]; if isSameItem says
                            // C is not B, B is removed and C inserted, while A is kept and only
                            // rebound if equals reports a change.
                            return FilterAdapter.this.items.get(oldItemPosition).isSameItem(newItems.get(newItemPosition));
                        }

                        @Override
                        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                            return FilterAdapter.this.items.get(oldItemPosition).equals(newItems.get(newItemPosition));
                        }
                    }
            ).dispatchUpdatesTo(this);
        }
        // The diff callback reads this.items as the old list, so the field may only be replaced
        // after calculateDiff has run.
        items = newItems;
        if (!hasChanged) {
            // Without a diff, the whole list is rebound after the field is swapped, so
            // getItemCount and bindItem already see the new rows.
            notifyDataSetChanged();
        }
    }

    /**
     * Maps each row kind to its layout and view holder; the id is what getItemViewType hands to
     * RecyclerView and what onCreateViewHolder turns back into a constant.
     */
    public enum ItemType {
        HEADER(R.layout.browse_li_header) {
            @Override
            FilterViewHolder getViewHolder(FilterAdapter adapter, View itemView) {
                return new HeaderViewHolder(itemView);
            }
        },
        ROW(R.layout.browse_li_filter_value) {
            @Override
            FilterViewHolder getViewHolder(FilterAdapter adapter, View itemView) {
                return new RowViewHolder(itemView, adapter);
            }
        },
        SLIDER(R.layout.browse_li_slider_value) {
            @Override
            FilterViewHolder getViewHolder(FilterAdapter adapter, View itemView) {
                return new SliderViewHolder(itemView, adapter);
            }
        },
        BUTTON(R.layout.browse_li_filter_button) {
            @Override
            FilterViewHolder getViewHolder(FilterAdapter adapter, View itemView) {
                return new ButtonViewHolder(itemView, adapter);
            }
        },
        SWITCH(R.layout.browse_li_filter_switch) {
            @Override
            FilterViewHolder getViewHolder(FilterAdapter adapter, View itemView) {
                return new SwitchViewHolder(itemView, adapter);
            }
        };

        private final int layoutRes;

        /**
         * Assigned in declaration order from zero: HEADER 0, ROW 1, SLIDER 2, BUTTON 3, SWITCH 4.
         */
        public final int id;

        /**
         * Linear search over the constants; returns null when no constant has the given id.
         */
        public static ItemType getById(int id) {
            for (ItemType type : values()) {
                if (id == type.id) {
                    return type;
                }
            }
            return null;
        }

        abstract FilterViewHolder getViewHolder(FilterAdapter adapter, View itemView);

        ItemType(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            // An enum constructor may not read the enum's own non-constant static fields, so the
            // counter lives in a nested class that starts nextId at zero on first use.
            id = IdCounter.nextId++;
        }

        private static class IdCounter {
            public static int nextId;
        }
    }

    /**
     * Every holder gets the shared StoreFilter, though only the slider reads it.
     */
    public void bindItem(@NonNull FilterViewHolder holder, int position) {
        holder.bind(items.get(position), store);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the ItemType id, not an ordinal or a layout, so it must round-trip through
        // ItemType.getById in onCreateViewHolder.
        return items.get(position).type.id;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        ItemType itemType = ItemType.getById(type);
        return itemType.getViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(itemType.layoutRes, parent, false));
    }

    public void reload() {
        loadItems(store);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FilterViewHolder) holder, position);
    }

    abstract static class FilterViewHolder extends BaseViewHolder {
        FilterViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(FilterItem item, StoreFilter filter);
    }

    /**
     * Shows only the item's title resource; a text title, if present, is not used here.
     */
    private static class HeaderViewHolder extends FilterViewHolder {
        TextView titleView;

        HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews() {
            titleView = findView(R.id.rowName);
        }

        @Override
        public void bind(FilterItem item, StoreFilter filter) {
            titleView.setText(item.titleRes);
        }
    }

    private static class RowViewHolder extends FilterViewHolder {
        private final FilterAdapter adapter;
        TextView nameView;
        View checkedView;

        RowViewHolder(View itemView, FilterAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
        }

        private void onRowClick(FilterItem item, View row) {
            adapter.applyFilter(item);
        }

        @Override
        protected void bindViews() {
            nameView = findView(R.id.rowName);
            checkedView = findView(R.id.rowChecked);
        }

        @Override
        public void bind(FilterItem item, StoreFilter filter) {
            // A non-empty text title wins over the title resource; the button and switch rows use
            // the same rule.
            if (TextUtils.isEmpty(item.title)) {
                nameView.setText(item.titleRes);
            } else {
                nameView.setText(item.title);
            }
            if (item.selected) {
                checkedView.setVisibility(View.VISIBLE);
            } else {
                checkedView.setVisibility(View.GONE);
            }
            // The listener is set again on every bind because holders are recycled and must
            // capture the item now at this position.
            itemView.setOnClickListener(v -> onRowClick(item, v));
        }
    }

    private static class ButtonViewHolder extends FilterViewHolder {
        Button button;

        ButtonViewHolder(View itemView, FilterAdapter adapter) {
            super(itemView);
        }

        private static void onButtonClick(FilterItem item, View btn) {
            Action0 onTap = item.action;
            if (onTap != null) {
                onTap.call();
            }
        }

        @Override
        protected void bindViews() {
            button = findView(R.id.rowButton);
        }

        @Override
        public void bind(FilterItem item, StoreFilter filter) {
            if (TextUtils.isEmpty(item.title)) {
                button.setText(item.titleRes);
            } else {
                button.setText(item.title);
            }
            button.setOnClickListener(v -> onButtonClick(item, v));
        }
    }

    private static class SwitchViewHolder extends FilterViewHolder {
        private final FilterAdapter adapter;
        TextView nameView;
        @SuppressLint("UseSwitchCompatOrMaterialCode")
        Switch switchView;

        SwitchViewHolder(View itemView, FilterAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
        }

        /**
         * applyFilter runs while item.selected still holds the previous value, so the source is
         * asked about this item before its flag is toggled.
         */
        private void onSwitchChanged(FilterItem item, CompoundButton btn, boolean isChecked) {
            adapter.applyFilter(item);
            item.selected = isChecked;
            if (AppConfig.hasOpenNowFilter) {
                // Inverts the stored open-now flag, reading a missing value as true, so the first
                // toggle with nothing stored writes false.
                Preferences.putBoolean("show_open_now", !Preferences.getBoolean("show_open_now", true));
            }
        }

        private void onRowClicked(View row) {
            // Tapping anywhere on the row flips the switch, which fires the checked listener and
            // so goes through onSwitchChanged.
            switchView.setChecked(!switchView.isChecked());
        }

        @Override
        protected void bindViews() {
            nameView = findView(R.id.rowName);
            switchView = findView(R.id.rowSwitch);
        }

        @Override
        public void bind(FilterItem item, StoreFilter filter) {
            if (TextUtils.isEmpty(item.title)) {
                nameView.setText(item.titleRes);
            } else {
                nameView.setText(item.title);
            }
            // The listener is detached while the recycled switch is set to the item's state, so
            // restoring that state is not taken for a user toggle that would apply a filter and
            // flip the preference.
            switchView.setOnCheckedChangeListener(null);
            switchView.setChecked(item.selected);
            switchView.setOnCheckedChangeListener((btn, isChecked) -> onSwitchChanged(item, btn, isChecked));

            itemView.setOnClickListener(v -> onRowClicked(v));
        }
    }

    private static class SliderViewHolder extends FilterViewHolder {
        TextView nameView;
        TextView valueView;
        SeekBar slider;

        SliderViewHolder(View itemView, FilterAdapter adapter) {
            super(itemView);
        }

        @Override
        protected void bindViews() {
            nameView = findView(R.id.rowName);
            valueView = findView(R.id.rowValue);

            slider = findView(R.id.rowSlider);
            // Progress is used directly as the radius, so the scale runs from 0 to 260, and its
            // top is the no-limit position.
            slider.setMax(260);
        }

        @Override
        public void bind(FilterItem item, StoreFilter store) {
            int distanceResource;

            if (DistanceUnits.isMetric()) {
                distanceResource = R.string.distance_limit_km;
            } else {
                distanceResource = R.string.distance_limit_mi;
            }

            nameView.setText(item.titleRes);

            if (store.isUnlimitedRadius()) {
                // An unlimited radius parks the thumb at the end of the scale and shows the
                // no-limit text instead of a number.
                slider.setProgress(slider.getMax());
                valueView.setText(R.string.distance_no_limit);

            } else {
                int storeFilterRadius = store.getRadius();
                slider.setProgress(storeFilterRadius);
                valueView.setText(
                        slider.getContext().getResources().getString(
                                distanceResource,
                                storeFilterRadius
                        )
                );
            }

            slider.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(
                                SeekBar seekBar, int progressRadius, boolean fromUser
                        ) {
                            // 250 and above snaps to the end and means no distance limit
                            if (progressRadius < StoreFilter.MAX_RADIUS) {
                                valueView.setText(
                                        seekBar.getContext().getResources().getString(
                                                distanceResource,
                                                progressRadius
                                        )
                                );
                            } else {
                                // Snapping sets the progress again, so after crossing the
                                // threshold the value stored on release is the scale maximum, 260.
                                seekBar.setProgress(seekBar.getMax());
                                valueView.setText(R.string.distance_no_limit);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // The radius is written only when the thumb is released, not on each
                            // move; dragging to 120 updates the label with 120 as it moves and
                            // calls setRadius(120) once on release.
                            store.setRadius(
                                    seekBar.getProgress()
                            );
                        }
                    }
            );
        }
    }
}
