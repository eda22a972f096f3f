/*
 * Shows the full list of regions in a refreshable list and lets the user choose one. Loading goes
 * through the application's regions repository, and a ListStateController switches between
 * loading, content, empty and error panels. A tap on a row asks the repository to select that
 * region. On success the screen closes and the activity is told a region was detected, the same
 * signal the picker screen sends. Callbacks check getView() before touching views, since results
 * can arrive after the view is gone.
 */
package com.mirotra.customer.core.common.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.adapters.RegionClickListener;
import com.mirotra.customer.core.common.adapters.RegionsAdapter;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.ListStateController;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.store.network.dtos.StoreDto;
import com.mirotra.customer.core.store.network.dtos.Region;
import com.yumasoft.ypos.toki.customer.R;

import analytics.Analytics;

public class RegionsListFragment extends BaseFragment implements RegionClickListener {
    private static final String TAG = "RegionsListFragment";
    private SwipeRefreshLayout refreshLayout;
    private ListStateController regionsView;
    private RegionsAdapter adapter;
    private TextView errorLabel;


    /**
     * The selection result is not read here. Success goes back and leads the host on as a detected
     * region does, and does nothing once the fragment is detached.
     */
    private void finishOnResult(StoreDto regions){
        ComponentActivity activity = getActivity();
        if(activity != null) {
            activity.onBackPressed();
            if(activity instanceof RegionsPickerFragment.PickerListener) {
                ((RegionsPickerFragment.PickerListener) activity).onRegionDetected();
            }
        }
    }

    /**
     * Used for a failed selection; unlike a failed refresh it leaves the swipe spinner as it is.
     */
    private void showLoadError(final Throwable t){
        if(getView() == null) return;
        regionsView.showError();
        errorLabel.setText(NetworkErrors.fromThrowable(t, this).getMessage());
    }

    private void onRetryClicked(View view){
        reloadRegions();
    }

    private void showRegions(StoreDto regions){
        if(regions == null) return;
        // The adapter is filled before the view check, so data stays in the adapter even when the
        // panels can no longer be updated; getRegions gets no location, so no location is applied
        // to the list.
        adapter.setRegions(regions.getRegions(null), regions.getSelectedRegion());
        if(getView() == null) return;
        refreshLayout.setRefreshing(false);
        // Emptiness is judged by the DTO itself, not by the list just handed to the adapter.
        if(regions.isEmpty()){
            regionsView.showEmpty();
        } else {
            regionsView.showContent();
        }
    }
    /**
     * Also stops the swipe spinner started in reloadRegions, so both the pull gesture and the
     * retry button end in a settled state.
     */
    private void showRefreshError(final Throwable t){
        if(getView() == null) return;
        refreshLayout.setRefreshing(false);
        regionsView.showError();
        errorLabel.setText(NetworkErrors.fromThrowable(t, this).getMessage());
    }


    public static RegionsListFragment newInstance(){
        RegionsListFragment fragment = new RegionsListFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.regions_list_f);
        fragment.setArguments(args);
        return fragment;
    }

    // region RegionClickListener

    @Override
    public void onRegionClicked(int position){
        final Region region = adapter.getItem(position);
        // A missing row item is still sent as a null id rather than ignored, so the repository
        // decides what an empty selection means.
        Application.getInstance().getRegionsRepository().selectRegion(region == null ? null : region.id)
                .subscribe(regions -> finishOnResult(regions), throwable -> showLoadError(throwable));
    }

    // endregion

    // region BaseFragment

    @Override
    protected String getFragmentTag(){
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Analytics.logScreen("mirotra.customer.common.regionsList");
    }

    // endregion

    // region BaseFragment

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.app_toolbar);
        RecyclerView rv = view.findViewById(R.id.list);
        refreshLayout = view.findViewById(R.id.refresh);
        errorLabel = view.findViewById(R.id.error_label);
        Button tryAgainButton = view.findViewById(R.id.try_again_button);
        tryAgainButton.setOnClickListener(v -> onRetryClicked(v));

        RegionsListFragment.this.getBaseActivity().setToolbar(toolbar);

        RegionsListFragment.this.getBaseActivity().showHomeAsUp();
        RegionsListFragment.this.getBaseActivity().setTitle(R.string.regions_title);

        regionsView = new ListStateController.Builder()
                .loadingView(view.findViewById(R.id.loading_ui))
                .contentView(rv)
                .errorView(view.findViewById(R.id.error_ui))
                .emptyView(view.findViewById(R.id.empty_ui))
                .fadeInAnimation(R.anim.new_fade_in)
                .fadeOutAnimation(R.anim.new_fade_out).build();

        // The RecyclerView and adapter must exist before reloadRegions runs at the end of this
        // method, because reloadRegions clears the adapter and drives the refresh layout.
        rv.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(RegionsListFragment.this.getActivity());
        adapter = new RegionsAdapter(RegionsListFragment.this);
        rv.setAdapter(adapter);
        rv.setLayoutManager(lm);

        refreshLayout.setOnRefreshListener(() -> reloadRegions());

        reloadRegions();
    }

    /**
     * Shared by the first load, pull-to-refresh and the retry button; it clears the old rows and
     * shows the loading panel before the request starts.
     */
    public void reloadRegions() {
        regionsView.showLoading();
        adapter.setRegions(null, null);
        refreshLayout.setRefreshing(true);
        Application.getInstance().getRegionsRepository().loadRegions()
                .subscribe(regions -> showRegions(regions), throwable -> showRefreshError(throwable));
    }

    // endregion
}
