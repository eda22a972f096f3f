/*
 * Shows stores on a Google map held in a child SupportMapFragment, for a parent OrderFragment.
 * onViewCreated asks for location permission and adds the map fragment. onMapReady stores the map
 * and centres it on the parent's selected address, or else on the last known location and on later
 * location updates. Once the map has loaded, each time the camera settles a store load for the
 * visible quadrilateral is scheduled after a short delay. A region is skipped when all four of its
 * corners lie inside a region requested earlier. Markers are added only for store ids not shown
 * before, and tapping a marker's info window hands its store to the parent. storesByMarker,
 * shownStoreIds, polylineHistory and isZoomedIn are shared across these steps.
 */
package com.mirotra.customer.core.order.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.maps.android.PolyUtil;
import com.google.maps.android.ui.IconGenerator;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.misc.GeoLocation;
import com.mirotra.customer.core.common.misc.ViewClickHelper;
import com.mirotra.customer.core.common.models.AddressModel;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.common.utils.DelayUtils;
import com.mirotra.customer.core.store.entity.StoreFilter;
import com.mirotra.customer.core.store.entity.StoreFilterSelector;
import com.mirotra.customer.core.store.network.dtos.Criterion;
import com.mirotra.customer.core.store.network.dtos.Selector;
import com.mirotra.customer.core.store.network.dtos.Store;
import com.mirotra.customer.core.store.network.dtos.StoreAddressDto;
import com.mirotra.customer.core.store.network.dtos.StoreDto;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.network.store.StoreNetworkService;
import responses.StoreResponse;
import storelist.StoreListResult;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class StoreMapSelectionFragment extends BaseFragment implements OnMapReadyCallback {

    private static final String SCREEN_NAME = "StoreOnMapSelectionFragment";
    public static final String STORE_LIST_TAG = "StoreListOnMapFragment";
    /**
     * Used as the zoom for every camera move, and as the threshold for labels: a zoom above 15
     * shows store names on the markers.
     */
    public static final int DEFAULT_ZOOM = 15;

    private SwipeRefreshLayout refreshLayout;

    private GoogleMap map;
    private boolean isMapInitialized;
    /**
     * Links each store marker to its store, for the info window and for selection. The marker for
     * the selected address is not in this map.
     */
    private Map<Marker, Store> storesByMarker;

    private Marker selectedMarker;
    private List<Store> storesShown = new ArrayList<>();
    /**
     * Holds the ids of stores already handled, so reloading an overlapping region adds no
     * duplicate markers. Nothing in this class clears it.
     */
    private HashSet<String> shownStoreIds = new HashSet<>();

    private final AppComponent appDependencies = Application.getAppComponent();
    private boolean isZoomedIn;
    /**
     * Identity token for the delayed region load. cancelPendingRefresh uses it to drop a load that
     * is still pending.
     */
    private Object regionLoadToken = new Object();
    /**
     * Each entry is the four-corner path of a region whose request got a response, kept for the
     * containment check in fetchStoresForRegion.
     */
    private List<List<LatLng>> polylineHistory = new ArrayList<>();

    @NonNull
    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    public static StoreMapSelectionFragment newInstance() {

        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.order_f_store_map);

        StoreMapSelectionFragment fragment = new StoreMapSelectionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onPermissionResult runs for both outcomes of the request.
        Application.getInstance().getPermissionRequester()
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(this::onPermissionResult, Logger::logException);

        ViewClickHelper.adjustForInsets(view.findViewById(R.id.mapContainer), 0);

        isMapInitialized = false;
        // storesByMarker is recreated with each new view, because a new map fragment is added
        // below and markers from an earlier map do not carry over.
        storesByMarker = new HashMap<>();

        addMapFragment();
    }

    private void onPermissionResult(Boolean isGranted) {
        // This runs whatever isGranted is, because enableMyLocation checks the permissions itself.
        // If map is still null nothing happens, and onMapReady calls it again.
        enableMyLocation(map, true);
    }

    @Override
    protected void initViews(View view) {
        refreshLayout = findView(R.id.map_refresh);
        refreshLayout.setEnabled(false);
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (map != null && isMapInitialized) {
            enableMyLocation(map, !hidden);
            if (!hidden) {
                refreshVisibleRegion();
            }
        }
    }

    /**
     * Returns null until onMapReady has set map, so callers must check for null.
     */
    public VisibleRegion getVisibleRegion() {
        if (map != null) {
            return map.getProjection().getVisibleRegion();
        }

        return null;
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // The map can become ready after the view has been destroyed, and in that case it is
        // ignored.
        if (getView() == null) {
            return;
        }

        map = googleMap;
        enableMyLocation(googleMap, true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);

        // getHostFragment casts the parent fragment, so this throws ClassCastException under any
        // parent that is not an OrderFragment.
        AddressModel selectedAddress = getHostFragment().getSelectedAddress();
        LatLng initialLatLng = ((selectedAddress != null) ? selectedAddress.getLatLng() : null);

        // Until the map-loaded callback runs, isMapInitialized stays false. onStoresResult,
        // onHiddenChanged and onSelectedStoreChanged do nothing until then.
        map.setOnMapLoadedCallback(() -> onMapInitialized(selectedAddress, initialLatLng));
        map.setInfoWindowAdapter(new StoreInfoWindowAdapter());
        map.setOnInfoWindowClickListener(this::onInfoWindowClick);

        if (initialLatLng != null) {
            moveCamera(initialLatLng, false);
        } else {
            // Without an address the camera first jumps to the last known location, if there is
            // one. Each location update then moves it again, through onLocationUpdate and
            // moveCameraToLocation.
            moveCameraToLastKnown();

            addSubscription(Application.getInstance().getLocationProvider()
                    .requestLocationUpdates(getActivity(), this::onLocationUpdate)
                    .subscribe());
        }
    }

    private void onLocationUpdate(Location location) {
        Application.getAppComponent().getTenantConfig().observeTenant().subscribe(store ->
                onLocationReceived(location, (StoreDto) store));
    }

    private void onLocationReceived(Location location, StoreDto store) {
        moveCameraToLocation(new GeoLocation(location));
    }

    private void onInfoWindowClick(Marker marker) {
        // Posting defers the selection until the map's click callback has returned.
        Application.mainHandler.post(() -> showStoreInfo(marker));
    }

    private void showStoreInfo(Marker marker) {
        // A marker not in storesByMarker, such as the selected-address marker, passes null to the
        // parent.
        getHostFragment().onStoreSelected(storesByMarker.get(marker));
    }

    private void onMapInitialized(AddressModel selectedAddress, LatLng addressLatLng) {
        // Set before the null check, so the flag is true even if map is null.
        isMapInitialized = true;

        if (map == null) {
            return;
        }

        if (selectedAddress != null && addressLatLng != null) {
            updateSelectedMarker(addressLatLng);
        }

        refreshVisibleRegion();

        // Both camera listeners are registered only after the map has loaded, so camera moves made
        // earlier trigger no loads.
        map.setOnCameraIdleListener(this::onZoomChanged);
        // Any camera movement cancels a pending load, and the idle listener schedules a new one
        // once movement stops.
        map.setOnCameraMoveStartedListener(this::cancelPendingRefresh);
    }

    private void cancelPendingRefresh(int reason) {
        DelayUtils.cancel(regionLoadToken);
    }

    private void onZoomChanged() {
        // For example, a zoom of 15 gives false and a zoom of 15.5 gives true. Labels are redrawn
        // only when this value flips.
        boolean isZoomedIn = (map.getCameraPosition().zoom > DEFAULT_ZOOM);
        if (this.isZoomedIn != isZoomedIn) {
            this.isZoomedIn = isZoomedIn;
            updateMarkerLabels(isZoomedIn);
        }
        // Runs on every camera idle, not only when the zoom crosses the threshold.
        refreshVisibleRegion();
    }

    private void refreshVisibleRegion() {
        VisibleRegion visibleRegion = getVisibleRegion();
        if (visibleRegion != null) {
            scheduleRegionLoad(visibleRegion);
        }
    }

    public void onSelectedStoreChanged(AddressModel selectedAddress) {
        if (isMapInitialized) {
            // The old marker is always removed. A null address leaves no selection marker and does
            // not move the camera.
            clearSelectedMarker();

            if (selectedAddress != null) {
                LatLng latLng = selectedAddress.getLatLng();
                updateSelectedMarker(latLng);
                moveCamera(latLng, true);
            }
        }
    }

    private void updateSelectedMarker(LatLng latLng) {
        if (latLng == null) {
            return;
        }

        // One marker is reused and moved, so at most one selection marker exists.
        if (selectedMarker != null) {
            selectedMarker.setPosition(latLng);
        } else {
            MarkerOptions marker = new MarkerOptions().position(latLng);

            selectedMarker = map.addMarker(marker);
        }
    }

    private void clearSelectedMarker() {
        if (selectedMarker != null) {
            selectedMarker.remove();
            selectedMarker = null;
        }
    }

    private void moveCamera(LatLng target, boolean animate) {
        if (target == null) {
            return;
        }

        if (animate) {
            // Both branches use DEFAULT_ZOOM (15); animate picks animateCamera over moveCamera.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(target, DEFAULT_ZOOM));
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, DEFAULT_ZOOM));
        }
    }

    private void enableMyLocation(GoogleMap map, Boolean isActive) {
        if (map != null) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The my-location layer stays on once permission is granted. isActive switches
                // only its button, which is off while the fragment is hidden.
                map.setMyLocationEnabled(true);

                map.getUiSettings().setMyLocationButtonEnabled(isActive);
            }
        }
    }

    private void addMapFragment() {
        SupportMapFragment mapFragment = new SupportMapFragment();

        // commitAllowingStateLoss lets the transaction go ahead even after the activity state has
        // been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.mapContainer, mapFragment, null).commitAllowingStateLoss();

        // This fragment is passed in; its onMapReady is the method that receives googleMap.
        mapFragment.getMapAsync(this);
    }

    private void addStoreMarkers(@NonNull List<Store> stores) {
        List<Store> newStores = new ArrayList<>();
        for (Store store : stores) {
            // The id is recorded before the address check below, so a store with no position is
            // marked as shown and never gets a marker in a later load.
            if (!shownStoreIds.contains(store.id)) {
                newStores.add(store);
                shownStoreIds.add(store.id);
                storesShown.add(store);
            }
        }

        // One markerView is shared by every marker. For each store its text is set just before
        // markerIcon.makeIcon() renders it, so each setText must come before its own makeIcon()
        // call.
        IconGenerator markerIcon = new IconGenerator(getContext());
        View markerView = LayoutInflater.from(getContext()).inflate(R.layout.store_v_marker, (ViewGroup)getView(), false);
        TextView markerText = markerView.findViewById(R.id.markerText);
        // The label view is shown only when zoomed in. When zoomed out, every icon is rendered
        // without a name.
        markerText.setVisibility(isZoomedIn ? View.VISIBLE : View.GONE);
        markerIcon.setContentView(markerView);

        // A transparent background means only the inflated marker layout appears in the icon
        // bitmap.
        markerIcon.setBackground(new ColorDrawable(getResources().getColor(R.color.transparent)));

        for (Store store : newStores) {

            StoreAddressDto address = store.address;
            LatLng position = (address != null) ? address.toLatLng() : null;

            if (position == null) {
                continue;
            }

            // When not zoomed in, the text is hidden, so it is not set.
            if (isZoomedIn) {
                markerText.setText(store.name);
            }
            MarkerOptions marker = new MarkerOptions()
                    .position(position)
                    .title(store.name)
                    .icon(BitmapDescriptorFactory.fromBitmap(markerIcon.makeIcon()));

            Marker mapMarker = map.addMarker(marker);

            storesByMarker.put(mapMarker, store);
        }
    }

    /**
     * Re-renders the icon of every store marker with the shared view, for example after zooming
     * from 14 to 16, when names must appear.
     */
    private void updateMarkerLabels(boolean isZoomedIn) {
        IconGenerator markerIcon = new IconGenerator(getContext());
        View markerView = LayoutInflater.from(getContext()).inflate(R.layout.store_v_marker, (ViewGroup)getView(), false);
        TextView markerText = markerView.findViewById(R.id.markerText);
        markerText.setVisibility(isZoomedIn ? View.VISIBLE : View.GONE);
        markerIcon.setContentView(markerView);

        markerIcon.setBackground(new ColorDrawable(getResources().getColor(R.color.transparent)));

        for (Marker marker : storesByMarker.keySet()) {
            Store store = storesByMarker.get(marker);
            if (isZoomedIn) {
                markerText.setText(store.name);
            }
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerIcon.makeIcon()));
        }
    }

    private void moveCameraToLocation(GeoLocation location) {
        if (getView() == null) {
            return;
        }

        LatLng myLocation = new LatLng(location.getLatitude(), location.getLongitude());
        moveCamera(myLocation, false);
    }

    private void moveCameraToLastKnown() {
        GeoLocation location = Application.getInstance().getLocationProvider().getLastLocation();
        if (location != null) {
            LatLng myLocation = new LatLng(location.getLatitude(), location.getLongitude());
            moveCamera(myLocation, false);
        }
    }

    private void scheduleRegionLoad(@NonNull VisibleRegion visibleRegion) {
        // refreshLayout was disabled and set to GONE in initViews, so this sets its state without
        // showing it.
        refreshLayout.setRefreshing(true);

        // regionLoadToken is the token that cancelPendingRefresh passes to DelayUtils.cancel. A load
        // still pending when the camera-move-started callback fires is dropped, so the query runs
        // only if 200 ms pass first.
        DelayUtils.postDelayed(() -> queryStoresInRegion(visibleRegion), 200, regionLoadToken);
    }

    private Subscription queryStoresInRegion(VisibleRegion visibleRegion) {
        StoreNetworkService remoteStoreDataSource = appDependencies.getStoreService();

        // The filter is loaded, the region query runs on DelayUtils.scheduler, and results or
        // errors are delivered on the main thread. addSubscription registers the subscription with
        // the fragment.
        return addSubscription(appDependencies.getFilterRepository()
                .loadFilter()
                .observeOn(DelayUtils.scheduler)
                .flatMap(filter -> fetchStoresForRegion(visibleRegion, remoteStoreDataSource, filter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStoresResult, this::onLoadError));
    }

    private Observable<StoreListResult> fetchStoresForRegion(VisibleRegion visibleRegion,
                                                           StoreNetworkService storeService,
                                                           StoreFilter filter) {
        // The points are added in the order nearLeft, nearRight, farRight, farLeft. That order is
        // the path that is both encoded for the request and tested against earlier regions, so
        // changing it changes the polygon.
        List<LatLng> pathPoints = new ArrayList<>();
        pathPoints.add(visibleRegion.nearLeft);
        pathPoints.add(visibleRegion.nearRight);
        pathPoints.add(visibleRegion.farRight);
        pathPoints.add(visibleRegion.farLeft);

        for (List<LatLng> prevPolyline : polylineHistory) {
            boolean contained = true;

            for (LatLng point : pathPoints) {
                // The last argument asks for geodesic edges. A region counts as covered only when
                // all four of its corners lie inside one earlier polygon.
                if (!PolyUtil.containsLocation(point, prevPolyline, true)) {
                    contained = false;
                    break;
                }
            }

            if (contained) {
                // visible region is contained inside previously requested region
                return Observable.just(null);
            }
        }

        // The four-corner path is encoded as a string and attached to the filter as an EXISTS
        // criterion joined by AND.
        String polylineData = DisplayFormatter.encodePath(pathPoints);

        filter.putCondition(new Criterion(
                polylineData,
                StoreFilterSelector.POLYLINE.selectorValue,
                Selector.Operator.EXISTS,
                Selector.Conjunction.AND
        ));

        return ((Observable<StoreResponse>) storeService.getFilteredStoresCancelling(filter, 0, 100, STORE_LIST_TAG))
                .map(response -> buildStoreResult(filter, response.stores))
                .doOnNext(result -> onStoresLoaded(pathPoints, result));
    }

    private void onStoresLoaded(List<LatLng> polyline, StoreListResult result) {
        Application.backgroundHandler.post(() -> addPolyline(polyline));
    }

    private void addPolyline(List<LatLng> polyline) {
        polylineHistory.add(polyline);

        // keep only the most recently requested regions
        if (polylineHistory.size() > 200) {
            // Removes the oldest entry, so the 201st recorded region pushes out the first.
            polylineHistory.remove(0);
        }
    }

    private void onLoadError(Throwable error) {
        NetworkErrors.handleError(error, getActivity());
    }

    private static StoreListResult buildStoreResult(StoreFilter filter, List<Store> stores) {
        return new StoreListResult(stores);
    }

    private void onStoresResult(StoreListResult data) {
        // A null result means the region was already covered, so nothing is added and the
        // refreshing state is left as it is.
        if (data == null) {
            return;
        }

        refreshLayout.setRefreshing(false);

        // Results that arrive before the map has loaded are dropped, and a later camera idle
        // requests them again.
        if (map != null && isMapInitialized) {
            addStoreMarkers(data.stores);
        }
    }

    private OrderFragment getHostFragment() {
        return (OrderFragment) getParentFragment();
    }

    /**
     * Builds the whole info window from a layout with the store's name and address. For markers
     * without a store, both methods return null, and the Maps API then uses its default window.
     */
    private class StoreInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            View infoView = getActivity().getLayoutInflater().inflate(R.layout.browse_map_info_window, null);
            TextView storeName = infoView.findViewById(R.id.map_storeName);
            TextView storeAddress = infoView.findViewById(R.id.map_storeAddress);

            Store store = storesByMarker.get(marker);
            if (store != null) {
                storeName.setText(store.name);
                storeAddress.setText(DisplayFormatter.formatStoreAddress(store.address));

                return infoView;
            }

            return null;
        }
    }
}
