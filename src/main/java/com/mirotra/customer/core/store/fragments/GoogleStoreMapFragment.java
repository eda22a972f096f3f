/*
 * Shows a single store on a Google map: its marker, any delivery-zone polygons, and a custom info
 * window with the store's name and address. newInstance packs the store as JSON into the
 * arguments. onViewCreated parses it, titles the activity and attaches a SupportMapFragment whose
 * map arrives in onMapReady. A store without delivery zones is drawn as soon as the map is ready
 * and again once it has loaded; a store with zones waits for the load callback, where the camera
 * is fitted to the zones and the store. markerStores links each marker to its store for the info
 * window.
 */
package com.mirotra.customer.core.store.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.JsonSyntaxException;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.store.network.dtos.AddressDto;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleStoreMapFragment extends BaseFragment implements OnMapReadyCallback {

    private static final String TAG = "StoreOnMapFragment";
    private StoreDetails store;
    private SupportMapFragment mapFragment;
    /**
     * Created in onViewCreated before the map is requested, so every map callback finds it; holds
     * at most one entry after addStoreMarker.
     */
    private Map<Marker, StoreDetails> markerStores;

    private void addStoreMarker(GoogleMap googleMap, StoreDetails store) {
        // Old markers are removed first, so the second draw that happens for stores without zones
        // does not leave a duplicate pin.
        for (Marker marker : markerStores.keySet()) {
            marker.remove();
        }
        markerStores.clear();
        LatLng coordinates = store.address != null? store.address.toLatLng() : null;
        if (coordinates != null) {
            // Falls back to the default pin when the store has no marker style.
            int iconResId = store.markerStyle == null ? R.drawable.ic_pin : store.markerStyle.getMarkerResource();
            Marker marker = googleMap.addMarker(new MarkerOptions().position(coordinates).title(store.name).icon(BitmapDescriptorFactory.fromResource(iconResId)));
            markerStores.put(marker, store);
        }
    }

    private void drawStoreOnMap(GoogleMap googleMap) {
        if (store == null) {
            return;
        }

        // Stays null when there are no zones, which makes moveCameraToStore centre on the store at
        // a fixed zoom instead of fitting bounds.
        LatLngBounds.Builder boundsBuilder = null;
        List<AddressDto> zones = store.getDeliveryZones();
        if (zones != null && !zones.isEmpty()) {
            boundsBuilder = LatLngBounds.builder();
            for (int i = 0; i < zones.size(); i++) {
                AddressDto zone = zones.get(i);
                List<List<LatLng>> polygons = zone.getPolygons();
                if (polygons != null && !polygons.isEmpty()) {
                    for (List<LatLng> polygon : polygons) {
                        // Every vertex of every zone polygon feeds the bounds, so the camera later
                        // shows all zones.
                        for (LatLng latLng : polygon) {
                            boundsBuilder.include(latLng);
                        }
                        PolygonOptions polygonOptions = new PolygonOptions();
                        polygonOptions.addAll(polygon);
                        polygonOptions.fillColor(zone.getColor());
                        polygonOptions.strokeColor(zone.getColor());
                        googleMap.addPolygon(polygonOptions);
                    }
                }
            }

        }
        addStoreMarker(googleMap, store);
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker marker) {
                // Because getInfoWindow returns null for markers without a store, this null lets
                // the map show its default info window for those markers.
                return null;
            }

            @Override
            public View getInfoWindow(Marker marker) {
                View infoWindow = getActivity().getLayoutInflater().inflate(R.layout
                        .browse_map_info_window, null);
                final TextView storeName = infoWindow.findViewById(R.id.map_storeName);
                final TextView storeAddress = infoWindow.findViewById(R.id.map_storeAddress);
                // Looks the store up by marker; a marker that is not in markerStores gets no
                // custom window.
                StoreDetails store = markerStores.get(marker);
                if (store != null) {
                    storeName.setText(store.name);
                    storeAddress.setText(DisplayFormatter.formatStoreAddress(store.address));
                    return infoWindow;
                }
                return null;
            }
        });

        moveCameraToStore(googleMap, store, boundsBuilder);
    }

    private void moveCameraToStore(GoogleMap googleMap, StoreDetails store, LatLngBounds.Builder boundsBuilder) {
        LatLng coordinates = store != null && store.address != null ? store.address.toLatLng() : null;
        if (coordinates != null) {
            if (boundsBuilder != null) {
                // The store's own position is added so it stays in frame along with the zones; 70
                // is the padding in pixels around the fitted bounds.
                boundsBuilder.include(coordinates);
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 70));
            } else {
                // Without zones the camera jumps, without animation, to the store at zoom 13.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(coordinates)
                        .zoom(13)
                        .build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }

    private void showStoreWhenReady(GoogleMap googleMap) {
        // The load callback arrives asynchronously, so drawing only proceeds while isViewAlive
        // holds.
        if (isViewAlive()) {
            drawStoreOnMap(googleMap);
        }
    }

    public static Fragment newInstance(String storeJson) {
        Fragment f = new GoogleStoreMapFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.browse_f_restaurants_map);
        args.putString("store", storeJson);
        f.setArguments(args);
        return f;
    }

    @Override
    protected String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // store is null when the arguments were missing or the JSON failed to parse, and nothing
        // is drawn then.
        if (getView() == null || store == null) {
            return;
        }

        googleMap.getUiSettings().setZoomControlsEnabled(true);

        // Fitting bounds with newLatLngBounds needs the map to have a size, so stores with zones
        // wait for the load callback; a store without zones needs no bounds and is shown at once,
        // then redrawn by the callback below.
        if (store.deliveryZones == null || store.deliveryZones.isEmpty()) {
            drawStoreOnMap(googleMap);
        }

        googleMap.setOnMapLoadedCallback(() -> {
            showStoreWhenReady(googleMap);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        markerStores = new HashMap<>();

        Bundle arguments = getArguments();

        if (arguments != null) {
            String value = arguments.getString("store");
            try {
                // On a syntax error the raw JSON and the exception are logged and the error screen
                // is opened; store stays null.
                store = JsonUtils.getGson().fromJson(value, StoreDetails.class);
            } catch (JsonSyntaxException e) {
                Logger.logMessage(value);
                Logger.logException(e);
                Navigator.openErrorScreen(getContext());
            }
        }

        if (store != null) {
            getActivity().setTitle(store.name);
        }

        // A fresh child map fragment replaces whatever is in mapContainer each time the view is
        // created.
        mapFragment = new SupportMapFragment();
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction childFragmentTransaction = childFragmentManager.beginTransaction();
        childFragmentTransaction.replace(R.id.mapContainer, mapFragment, null);
        childFragmentTransaction.commit();

        // onMapReady is called on this fragment once the map is available.
        mapFragment.getMapAsync(this);
    }
}
