/*
 * Shows the current store results as markers on a Google map and lets the user search the visible
 * area. onViewCreated adds a map fragment and asks for the map, and onMapReady centres on the last
 * known location. Once the map has loaded, the fragment marks itself ready, reports the visible
 * region, draws markers and starts watching camera stops. Store lists arriving through
 * onStoresResult or appendStores are kept in stores, and they are drawn right away only after that
 * point, otherwise on load. markerStores links each drawn marker to its store for info windows and
 * taps.
 */
package com.mirotra.customer.core.browse.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.ui.IconGenerator;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.browse.injection.presenters.BrowseInjector;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.AnimationUtils;
import com.mirotra.customer.core.common.helpers.Alerts;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.misc.GeoLocation;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.store.network.dtos.Store;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import activities.BrowseActivity;

import browse.ListActions;

import storelist.StoreListResult;

public class StoreListOnMapFragment extends BaseFragment implements OnMapReadyCallback, ListActions {
    public static final String TAG = "StoreListOnMapFragment";
    /**
     * Zoom level used when centring on the user; labels appear only above it, so the initial view
     * shows unlabelled markers.
     */
    public static final int DEFAULT_ZOOM = 15;
    private GoogleMap googleMap;
    private List<Store> stores = new ArrayList();
    /**
     * Whether labels are currently drawn; starts false and changes only when the zoom crosses
     * DEFAULT_ZOOM.
     */
    private boolean zoomedIn;
    /**
     * Set once the map has loaded; until then results are stored but not drawn, and
     * onHiddenChanged does nothing.
     */
    private boolean ready;
    private Button searchButton;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Rebuilt whenever markers are drawn, so it holds exactly the markers now on the map.
     */
    private Map<Marker, Store> markerStores;
    private SupportMapFragment mapFragment;

    private BrowseInjector getBrowseInjector() {
        return ((BrowseActivity) requireActivity()).getBrowseInjector();
    }

    private void updateZoomState() {
        // store names are drawn on the markers only when zoomed in past DEFAULT_ZOOM
        boolean zoomIn = googleMap.getCameraPosition().zoom > DEFAULT_ZOOM;
        // Icons are re-rendered only when the zoom crosses the threshold; going from 15 to 15.5
        // turns labels on, while 15 itself counts as zoomed out because the test is strict.
        if (zoomedIn != zoomIn) {
            zoomedIn = zoomIn;
            updateMarkerLabels(zoomedIn);
        }
        // The search button comes back after every camera stop; showLoading hides it while a
        // search runs.
        AnimationUtils.show(searchButton, null);
    }

    /**
     * Runs when the map reports it has loaded; the camera-idle listener is installed only here, so
     * zoom tracking starts after the first draw.
     */
    private void onCameraIdle() {
        ready = true;
        if (googleMap != null) {
            reportVisibleRegion();
            drawMarkers(googleMap, stores, zoomedIn);
            googleMap.setOnCameraIdleListener(() -> updateZoomState());
        }
    }

    private void onSearchClicked(View view) {
        requestSearchInRegion();
    }

    private void onMarkerClicked(Marker marker) {
        // Info-window taps on markers that are not in markerStores are ignored.
        Store store = markerStores.get(marker);
        if (store!=null) {
            Navigator.openStore(requireActivity(), store.id);
        }
    }

    @Override
    protected String getFragmentTag() {
        return TAG;
    }

    private void reportVisibleRegion() {
        // getVisibleRegion is null before the map exists, so nothing is reported then.
        VisibleRegion vr = getVisibleRegion();
        if (vr!=null) {
            getBrowseInjector().onVisibleRegionChanged(vr);
        }
    }

    public static StoreListOnMapFragment newInstance() {
        Bundle bundle = new Bundle();
        // The layout is passed through the arguments under LAYOUT_ID_ARG rather than inflated
        // here.
        bundle.putInt(LAYOUT_ID_ARG, R.layout.browse_f_map);
        StoreListOnMapFragment fragment = new StoreListOnMapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void requestSearchInRegion() {
        VisibleRegion vr = getVisibleRegion();
        if (vr!=null) {
            getBrowseInjector().searchInRegion(vr);
        }
    }

    private void updateLocationLayer(GoogleMap googleMap, Boolean enabled) {
        // With neither location permission granted the layer is left as it is; fine or coarse
        // alone is enough.
        if (googleMap!=null &&
                (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            //noinspection MissingPermission
            googleMap.setMyLocationEnabled(enabled);
            googleMap.getUiSettings().setMyLocationButtonEnabled(enabled);
        }
    }

    private void setupMapFragment() {
        mapFragment = new SupportMapFragment();
        // This fragment is passed as the callback that receives the map in onMapReady.
        getChildFragmentManager().beginTransaction().replace(R.id.mapContainer, mapFragment, null).commit();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onError(Throwable t) {
        refreshLayout.setRefreshing(false);
        // The spinner stops in every case, but the error alert is shown only while this fragment
        // is visible.
        if (!isHidden()) {
            Alerts.showError(getContext(), NetworkErrors.fromThrowable(t, requireContext()).getMessage());
        }
    }

    @Override
    public void showLoading() {
        AnimationUtils.hide(searchButton, null);
        refreshLayout.setRefreshing(true);
    }

    @Override
    protected void bindViews(View view) {
        searchButton = findView(R.id.map_refreshSearchButton);
        refreshLayout = findView(R.id.map_refresh);
        // Pull-to-refresh is disabled; the layout is only used to show the refreshing spinner.
        refreshLayout.setEnabled(false);
        bindClick(R.id.map_refreshSearchButton, this::onSearchClicked);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ready = false;
        markerStores = new HashMap<>();
        setupMapFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Before the map has loaded, visibility changes are ignored; once ready, the location
        // layer follows visibility and becoming visible searches the current region again.
        if (googleMap!=null && ready) {
            updateLocationLayer(googleMap, !hidden);
            if (!hidden) {
                requestSearchInRegion();
            }
        }
    }

    private void drawMarkers(GoogleMap googleMap, @NonNull List<Store> stores, boolean zoomedIn) {
        // One icon generator and one marker view serve every store: the label is set on the shared
        // view just before makeIcon renders it, so each bitmap captures its own store's name.
        IconGenerator iconGen = new IconGenerator(getContext());
        View markerView = LayoutInflater.from(getContext()).inflate(R.layout.store_v_marker, (ViewGroup) getView(), false);
        TextView markerText = markerView.findViewById(R.id.markerText);
        markerText.setVisibility(zoomedIn?View.VISIBLE:View.GONE);
        iconGen.setContentView(markerView);
        iconGen.setBackground(new ColorDrawable(getResources().getColor(R.color.transparent)));

        // All markers from the previous draw are removed first, so each call replaces the map's
        // markers with exactly the given stores.
        for (Marker marker : markerStores.keySet()) {
            marker.remove();
        }
        markerStores.clear();

        for (Store store : stores) {
            // Stores without an address or without coordinates get no marker.
            LatLng location = store.address!=null?store.address.toLatLng():null;
            if (location!=null) {
                if (zoomedIn) {
                    markerText.setText(store.name);
                }
                Marker newMarker = googleMap.addMarker(
                        new MarkerOptions().position(
                                location
                        ).title(
                                store.name
                        ).icon(
                                BitmapDescriptorFactory.fromBitmap(iconGen.makeIcon())
                        )
                );
                markerStores.put(newMarker, store);
            }
        }

        googleMap.setInfoWindowAdapter(
            new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoWindow(Marker marker) {

                    // Inflated with no parent, since the map takes the returned view and renders
                    // it itself.
                    @SuppressLint("InflateParams") View infoWindow = requireActivity().getLayoutInflater().inflate(R.layout.browse_map_info_window, null);

                    TextView storeName = infoWindow.findViewById(R.id.map_storeName);
                    TextView storeAddress = infoWindow.findViewById(R.id.map_storeAddress);

                    Store store = markerStores.get(marker);

                    if (store != null) {
                        storeName.setText(store.name);
                        storeAddress.setText(DisplayFormatter.formatStoreAddress(store.address));

                    } else {
                        // For a marker with no store both methods return null, so the map falls
                        // back to its default info window.
                        return null;
                    }
                    return infoWindow;
                }
            }
        );

        // Tapping the info window, not the marker itself, opens the store.
        googleMap.setOnInfoWindowClickListener(this::onMarkerClicked);
    }

    private void updateMarkerLabels(boolean zoomedIn) {

        IconGenerator iconGen = new IconGenerator(getContext());
        View markerView = LayoutInflater.from(getContext()).inflate(R.layout.store_v_marker, (ViewGroup) getView(), false);
        TextView markerText = markerView.findViewById(R.id.markerText);
        markerText.setVisibility(zoomedIn?View.VISIBLE:View.GONE);
        iconGen.setContentView(markerView);
        iconGen.setBackground(new ColorDrawable(getResources().getColor(R.color.transparent)));

        // Only the icons of existing markers are redrawn, while positions and the store mapping
        // stay as they are; when zoomed out the text view is hidden, so its text is left unset.
        for (Marker marker : markerStores.keySet()) {
            Store store = markerStores.get(marker);
            if (zoomedIn) {
                markerText.setText(store!=null?store.name:null);
            }
            marker.setIcon(
                    BitmapDescriptorFactory.fromBitmap(iconGen.makeIcon())
            );
        }
    }

    @Override
    public void onStoresResult(StoreListResult result) {
        // Replaces the whole list; if the map is not ready yet, the list is drawn later from
        // onCameraIdle.
        stores = result.stores;
        refreshLayout.setRefreshing(false);
        if (googleMap!=null && ready) {
            drawMarkers(googleMap, stores, zoomedIn);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The map can arrive after the view is gone; it is then ignored and googleMap stays as it
        // was.
        if (getView()==null) {
            return;
        } else {
            googleMap = map;
            updateLocationLayer(googleMap, true);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            moveToUserLocation();
            // Drawing waits for the map to finish loading, so the region reported in onCameraIdle
            // reflects the camera move above.
            googleMap.setOnMapLoadedCallback(() -> onCameraIdle());
        }
    }

    private void moveToUserLocation() {
        // Without a last known location the camera stays at the map's default position.
        GeoLocation location = Application.getInstance().getLocationProvider().getLastLocation();
        if (location!=null) {
            googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                            new LatLng(location.getLatitude(), location.getLongitude()),
                            DEFAULT_ZOOM
                    )
            );
        }
    }

    @Override
    public VisibleRegion getVisibleRegion() {
        return (googleMap!=null)?googleMap.getProjection().getVisibleRegion():null;
    }

    @Override
    public void onStoreSelected(Store store) {
    }

    @Override
    public void appendStores(List<Store> stores) {
        // Adds to the kept list and redraws every marker, not only the new ones.
        this.stores.addAll(stores);
        if (googleMap!=null && ready) {
            this.drawMarkers(googleMap, this.stores, zoomedIn);
        }
    }

    @Override
    public void redrawMarkers() {
        if (googleMap!=null && ready) {
            drawMarkers(googleMap, stores, zoomedIn);
        }
    }
}
