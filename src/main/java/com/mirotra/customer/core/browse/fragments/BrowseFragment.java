/*
 * Shows the stores found by the activity's BrowseInjector as a list, with a map child screen and a
 * filter panel that a button opens. Both this screen and the map screen attach to the injector
 * once the view exists and detach when it goes. Each result replaces the list's contents. Choosing
 * the list or map view while the filter panel is open closes the panel and runs the search again
 * with the edited filter.
 */
package com.mirotra.customer.core.browse.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.VisibleRegion;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.browse.adapters.FilterAdapter;
import com.mirotra.customer.core.browse.adapters.StoreFilterSource;
import com.mirotra.customer.core.browse.injection.presenters.BrowseInjector;
import com.mirotra.customer.core.common.helpers.Alerts;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.store.network.dtos.Store;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.List;

import activities.BrowseActivity;
import browse.ListActions;
import storelist.StoreListResult;

/**
 * The stores section: the stores found as a list or on the map (StoreListOnMapFragment), and the
 * store filter. Both views are the host's BrowseInjector's and show its answers; leaving the
 * filter searches again.
 */
public class BrowseFragment extends BaseFragment implements ListActions {

    /**
     * Backs StoresAdapter, which reads it directly, so each change here is followed by a notify on
     * the list.
     */
    private final List<Store> stores = new ArrayList<>();
    private StoreListOnMapFragment mapList;
    private RecyclerView list;
    private RecyclerView filters;

    /**
     * The layout argument lets BaseFragment.onCreateView inflate browse_f_browse.
     */
    public static BrowseFragment newInstance() {
        BrowseFragment fragment = new BrowseFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.browse_f_browse);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Casts the host to BrowseActivity, so the cast fails under any other activity.
     */
    private BrowseInjector getBrowseInjector() {
        return ((BrowseActivity) requireActivity()).getBrowseInjector();
    }

    @Override
    protected void bindViews(View view) {
        list = findView(R.id.browse_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new StoresAdapter());
        filters = findView(R.id.browse_filters);
        filters.setLayoutManager(new LinearLayoutManager(getContext()));
        // The filter adapter edits the injector's own filter object, and its callback runs the
        // search again.
        filters.setAdapter(new FilterAdapter(getBrowseInjector().getFilter(), () -> getBrowseInjector().search(),
            new StoreFilterSource()));
        bindClick(R.id.browse_listButton, v -> show(true));
        bindClick(R.id.browse_mapButton, v -> show(false));
        // Only opens the panel; closing it and searching again happen in show.
        bindClick(R.id.browse_filterButton, v -> filters.setVisibility(View.VISIBLE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager brings back the map screen under its tag, so a new
        // one is only added when none is found.
        mapList = (StoreListOnMapFragment) getChildFragmentManager().findFragmentByTag(StoreListOnMapFragment.TAG);
        if (mapList == null) {
            mapList = StoreListOnMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.browse_mapHolder, mapList, StoreListOnMapFragment.TAG).commit();
        }
        // Runs after super.onViewCreated has bound the views, so a result that arrives from then
        // on finds the list set up.
        getBrowseInjector().attach(this);
        getBrowseInjector().attach(mapList);
    }

    @Override
    public void onDestroyView() {
        // Detaching here keeps the injector from calling into views that are gone.
        getBrowseInjector().detach(this);
        getBrowseInjector().detach(mapList);
        super.onDestroyView();
    }

    private void show(boolean showList) {
        // A search runs only when the panel was open, so switching views otherwise keeps the
        // current results.
        if (filters.getVisibility() == View.VISIBLE) {
            filters.setVisibility(View.GONE);
            getBrowseInjector().search();
        }
        list.setVisibility(showList ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(Throwable t) {
        Alerts.showError(getContext(), NetworkErrors.fromThrowable(t, requireContext()).getMessage());
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onStoresResult(StoreListResult result) {
        // A new result replaces the old stores. For example, 12 stores found leave 12 rows after
        // appendStores redraws the list.
        stores.clear();
        appendStores(result.stores);
    }

    @Override
    public VisibleRegion getVisibleRegion() {
        return null;
    }

    @Override
    public void onStoreSelected(Store store) {
        Navigator.openStore(requireActivity(), store.id);
    }

    @Override
    public void appendStores(List<Store> found) {
        stores.addAll(found);
        redrawMarkers();
    }

    @Override
    public void redrawMarkers() {
        // The list is null until bindViews has run.
        if (list != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }

    private class StoresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.browse_li_store, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each bind captures its own store, so a click opens the store shown in that row; a
            // missing address leaves the address field empty.
            Store store = stores.get(position);
            ((TextView) holder.itemView.findViewById(R.id.storeName)).setText(store.name);
            ((TextView) holder.itemView.findViewById(R.id.storeAddress)).setText(
                store.address != null ? DateFormatter.formatStoreAddress(store.address) : null);
            holder.itemView.setOnClickListener(v -> onStoreSelected(store));
        }

        @Override
        public int getItemCount() {
            return stores.size();
        }
    }
}
