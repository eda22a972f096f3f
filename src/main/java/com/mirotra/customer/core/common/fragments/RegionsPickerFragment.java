/*
 * Offers the user one suggested region based on their location, plus a button for the full list.
 * Each time the screen shows, refreshSuggestion asks the location provider for a location and then
 * loads regions from the repository. applySuggestion puts the suggestion on the button and keeps
 * its id. Tapping the button selects that region through the repository and tells the hosting
 * activity, which must implement PickerListener for any of this to reach it.
 */
package com.mirotra.customer.core.common.fragments;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.mirotra.customer.core.common.AppConstants;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.store.network.dtos.StoreDto;
import com.mirotra.customer.core.store.network.dtos.Region;
import com.yumasoft.ypos.toki.customer.R;

import analytics.Analytics;
import location.LocationListener;

import java.util.List;

public class RegionsPickerFragment extends BaseFragment {
    private static final String TAG = "RegionsPickerFragment";

    public interface PickerListener {
        void onRegionListRequested();
        void onRegionDetected();
    }

    private Button suggestionButton;
    /**
     * Stays null until a suggestion arrives, which keeps the button disabled with its searching
     * text and makes a tap do nothing in loadRegionsFor.
     */
    private String selectedRegionId = null;


    private PickerListener getListener(){
        FragmentActivity activity = getActivity();
        if(activity instanceof  PickerListener){
            return (PickerListener) activity;
        }
        return null;
    }

    private void onSuggestionClicked(View view) {
        loadRegionsFor(selectedRegionId);
    }

    private void onRegionsListClicked(View view) {
        PickerListener listener = getListener();
        if(listener == null) return;

        listener.onRegionListRequested();
    }

    /**
     * The repository's own suggestion wins; otherwise the first region returned for this location
     * is used, and with neither the button is left as it was.
     */
    private void applySuggestion(Location location, StoreDto storeDto){
        if(storeDto == null) return;
        Region suggested = storeDto.getSuggestedRegion();
        if(suggested == null){
            List<Region> regions = storeDto.getRegions(location);
            if(regions != null && !regions.isEmpty()){
                suggested = regions.get(0);
            }
        }
        if(getView() == null) return;
        if(suggested != null) {
            suggestionButton.setEnabled(true);
            suggestionButton.setText(suggested.name);
            selectedRegionId = suggested.id;
        }
    }

    private void showSuggestionError(final Throwable t){
        if(getView() == null) return;
        trackDialog(NetworkErrors.createErrorDialog(t, this));
        Logger.logException(t);
    }

    private void loadSuggestion(Location location){
        subscriptions.add(Application.getInstance().getRegionsRepository().loadRegions()
                .subscribe(result -> applySuggestion(location, result), throwable -> showSuggestionError(throwable)));
    }

    /**
     * The loaded result is not read here; the activity is only told that a region is now set.
     */
    private void onRegionsLoaded(StoreDto storeDto){
        PickerListener listener = getListener();
        if(listener != null) {
            listener.onRegionDetected();
        }
    }

    private void showLoadError(final Throwable t){
        if(getView() == null) return;
        trackDialog(NetworkErrors.createErrorDialog(t, this));
        Logger.logException(t);
    }

    public static RegionsPickerFragment newInstance(){
        RegionsPickerFragment fragment = new RegionsPickerFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.auth_f_regions_picker);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadRegionsFor(final String region) {
        if(region == null) return;

        Application.getInstance().getRegionsRepository().selectRegion(region)
                .subscribe(result -> onRegionsLoaded(result), throwable -> showLoadError(throwable) );

    }

    // region BaseFragment

    @Override
    protected String getFragmentTag(){
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Analytics.logScreen("mirotra.customer.auth.regionPicker");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Location updates start only for the location permission request and only when its first
        // result was granted; a denial or another code is ignored.
        if(requestCode != AppConstants.REQUEST_LOCATION_PERMISSION || !(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)){
            return;
        }
        Application.getInstance().getLocationProvider().startLocationUpdates(getActivity(), true, true);
    }

    @Override
    public void onResume(){
        // Runs again on each resume as well as from onViewCreated, so returning from the list or
        // from permission settings retries the suggestion.
        super.onResume();
        refreshSuggestion();
    }

    // endregion

    // region BaseFragment

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        suggestionButton = view.findViewById(R.id.regions_suggestion);
        suggestionButton.setOnClickListener(v -> onSuggestionClicked(v));

        Button listButton = view.findViewById(R.id.regions_list);
        listButton.setOnClickListener(v -> onRegionsListClicked(v));

        refreshSuggestion();
    }

    public void refreshSuggestion(){
        // An already found suggestion stays enabled and visible while a new location is requested,
        // so a refresh does not blank the button.
        if(selectedRegionId == null) {
            suggestionButton.setEnabled(false);
            suggestionButton.setText(R.string.regions_button_searching);
        }

        LocationListener listener = location -> loadSuggestion(location);
        // The subscription is kept in subscriptions, so the location request and the regions load
        // it starts are both held by the fragment.
        subscriptions.add(Application.getInstance().getLocationProvider().requestLocation(getActivity(), listener).subscribe());
    }

    // endregion

}
