/*
 * Builds the filter panel rows for a StoreFilter and applies a tap on a row back to that filter.
 * The panel has a distance header and slider, then an open-now switch only when
 * AppConfig.hasOpenNowFilter is set. After that come a sort header and one row per entry of SORTS,
 * each checked when the filter's sort orders hold it. That makes 6 rows without the switch and 7
 * with it.
 */
package com.mirotra.customer.core.browse.adapters;

import com.mirotra.customer.core.store.entity.StoreFilter;
import com.mirotra.customer.core.store.entity.StoreFilterSelector;
import com.mirotra.customer.core.store.network.dtos.StatusFilter;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.List;

import browse.FilterItem;
import config.AppConfig;

/**
 * The rows of the store filter: the search radius, the open-now switch and the sort orders. A
 * tapped sort row becomes the one sort order, or is dropped when it was chosen.
 */
public class StoreFilterSource implements FilterAdapter.FilterSource {

    /**
     * The order of this array is the order of the sort rows in the panel.
     */
    private static final StoreFilterSelector[] SORTS = {
        StoreFilterSelector.DISTANCE, StoreFilterSelector.NAME, StoreFilterSelector.RATING
    };

    @Override
    public List<FilterItem> buildFilters(StoreFilter store) {
        List<FilterItem> items = new ArrayList<>();
        items.add(new FilterItem(FilterAdapter.ItemType.HEADER, null, null, R.string.filter_header_distance, false));
        items.add(new FilterItem(FilterAdapter.ItemType.SLIDER, StoreFilterSelector.DISTANCE.selectorValue, null,
            R.string.store_filter_selector_distance, false));
        if (AppConfig.hasOpenNowFilter) {
            items.add(new FilterItem(FilterAdapter.ItemType.SWITCH, StoreFilterSelector.OPENING_TIME.selectorValue, null,
                R.string.filter_open_now, store.isOpenNow()));
        }
        items.add(new FilterItem(FilterAdapter.ItemType.HEADER, null, null, R.string.filter_header_sort, false));
        for (StoreFilterSelector sort : SORTS) {
            // Checks for a new StatusFilter built from the selector value with false, so whether a
            // row is checked depends on StatusFilter's equality.
            items.add(new FilterItem(FilterAdapter.ItemType.ROW, sort.selectorValue, null, sort.nameRes,
                store.getSortOrders().contains(new StatusFilter(sort.selectorValue, false))));
        }
        return items;
    }

    @Override
    public boolean isSelected(StoreFilter store, FilterItem filterItem) {
        // Each tap flips open-now from the filter's current value.
        if (filterItem.type == FilterAdapter.ItemType.SWITCH) {
            store.setOpenNow(!store.isOpenNow());
            return true;
        }
        if (filterItem.type == FilterAdapter.ItemType.ROW) {
            StatusFilter sort = new StatusFilter(filterItem.key, false);
            // Tapping the chosen sort clears every sort order, and tapping another sort sets it.
            // For example, with NAME chosen, tapping NAME leaves no order and tapping RATING sets
            // RATING.
            if (store.getSortOrders().contains(sort)) {
                store.clearSortOrders();
            } else {
                store.setSortOrder(sort);
            }
            return true;
        }
        // Headers and the slider are not handled here, so they report false.
        return false;
    }
}
