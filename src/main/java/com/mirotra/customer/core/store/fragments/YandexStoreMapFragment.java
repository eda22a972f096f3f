/*
 * Shows a single store on a Yandex MapKit map: a pin at the store address, its delivery zones as
 * filled polygons, and a camera moved onto the store. onCreate initializes MapKit and parses the
 * store JSON from the arguments. onViewCreated finds the MapView and, when a store was parsed,
 * draws the pin, then the polygons, then moves the camera. Tapping the pin adds a view-based
 * placemark built from the store details, which hides itself when tapped. onStart and onStop
 * forward lifecycle calls to both the MapView and the MapKit factory.
 */
package com.mirotra.customer.core.store.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonSyntaxException;
import com.yandex.mapkit.Animation;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.geometry.LinearRing;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.Polygon;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.MapObject;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.MapObjectTapListener;
import com.yandex.mapkit.map.PolygonMapObject;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.image.ImageProvider;
import com.yandex.runtime.ui_view.ViewProvider;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.MapKitInitializer;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.misc.ViewClickHelper;
import com.mirotra.customer.core.common.models.StorePlacemark;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.store.network.dtos.AddressDto;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.List;

public class YandexStoreMapFragment extends BaseFragment {

    private static final String TAG = "StoreOnYandexMapFragment";

    private StoreDetails store;

    private MapView mapView;

    /**
     * Kept in a field so the listener lives as long as the fragment; it is attached to the whole
     * map object collection, so it sees taps on polygons as well as on the pin.
     */
    private final MapObjectTapListener mapObjectTapListener = new MapObjectTapListener() {
        @Override
        public boolean onMapObjectTap(@NonNull MapObject mapObject, @NonNull Point point) {
            Object userData = mapObject.getUserData();
            // Taps on objects without StorePlacemark data, such as polygons, are still reported as
            // handled.
            if ( !(userData instanceof StorePlacemark) ) {
                return true;
            }

            StorePlacemark storePlacemark = (StorePlacemark) userData;

            View placemarkView = ViewClickHelper.createPlacemarkView(getContext(), storePlacemark);

            // The detail placemark is placed at the store's own coordinates, and each tap on the
            // pin adds another one.
            mapView.getMap().getMapObjects().
                    addPlacemark(new Point(store.address.latitude, store.address.longitude),
                            new ViewProvider(placemarkView))
                    .addTapListener((detailObject, detailPoint) -> {
                        // Tapping the detail view hides it rather than removing it from the map;
                        // returning false leaves that tap unhandled.
                        detailObject.setVisible(false);
                        return false;
                    });

            return true;
        }
    };

    private void drawStorePolygons(StoreDetails store) {
        MapObjectCollection mapObjects = mapView.getMap().getMapObjects();

        List<AddressDto> zones = store.getDeliveryZones();

        if (zones != null && !zones.isEmpty()) {
            // index always equals the position of the polygon just added, so the colour setters
            // below target it; e.g. two zones with two rings and one ring give indices 0, 1 and 2.
            ArrayList<PolygonMapObject> polygons = new ArrayList<>();
            int index = 0;
            for (int i = 0; i < zones.size(); i++) {
                AddressDto zone = zones.get(i);
                List<List<LatLng>> polygonsIn = zone.getPolygons();
                if (polygonsIn != null && !polygonsIn.isEmpty()) {
                    for (List<LatLng> points : polygonsIn) {
                        ArrayList<Point> linearRingLine = new ArrayList<>();
                        for (LatLng latLng : points) {
                            Point point = new Point(latLng.latitude, latLng.longitude);
                            linearRingLine.add(point);
                        }
                        // Each ring becomes an outer boundary with an empty list of inner rings,
                        // so the polygon has no holes.
                        polygons.add(mapObjects.addPolygon(
                                new Polygon(
                                        new LinearRing(new ArrayList<>(
                                                linearRingLine)),
                                        new ArrayList<>()
                                )
                        ));

                        polygons.get(index).setStrokeColor(zone.getColor());
                        polygons.get(index).setFillColor(zone.getColor());
                        index++;
                    }
                }
            }
        }


    }

    private void showStoreMarker(StoreDetails store) {
        // mapView is set in onViewCreated, so this does nothing before the view exists.
        if (store == null || mapView == null) {
            return;
        }
        MapObjectCollection mapObjects = mapView.getMap().getMapObjects();
        // Wipes every map object, including earlier polygons and detail placemarks, before adding
        // the pin.
        mapObjects.clear();
        // The placemark's user data carries the store details that the tap listener turns into a
        // detail view.
        mapObjects.addPlacemark(
                new Point(store.address.latitude, store.address.longitude),
                ImageProvider.fromResource(requireActivity(), R.drawable.ic_pin)
        ).setUserData(new StorePlacemark(
                store.address.latitude,
                store.address.longitude,
                ImageProvider.fromResource(requireActivity(), R.drawable.ic_pin),
                store.name,
                store.id,
                store.description,
                DisplayFormatter.formatStoreAddress(store.address)
        ));
        mapObjects.addTapListener(mapObjectTapListener);
    }

    private void moveCameraTo(Point point) {
        // Target point at zoom 14, with azimuth 0 and tilt 0, reached by a one-second smooth
        // animation with no completion callback.
        mapView.getMap().move(
                new CameraPosition(
                        point,
                        14.0f,
                        0.0f,
                        0.0f
                ),
                new Animation(Animation.Type.SMOOTH, 1),
                null
        );
    }

    public static Fragment newInstance(String storeJson) {
        Bundle args = new Bundle();
        // The layout id and the store JSON go into the arguments; onCreate reads the store back
        // from the "store" key.
        args.putInt(LAYOUT_ID_ARG, R.layout.browse_f_yandex_map);
        args.putString("store", storeJson);
        Fragment f = new YandexStoreMapFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized here, before the view and its MapView are created and before MapKitFactory
        // is used in onStart.
        MapKitInitializer.initialize(requireContext());
        Bundle arguments = getArguments();

        if (arguments != null) {
            String value = arguments.getString("store");
            try {
                // A syntax error logs the raw value and the exception and opens the error screen,
                // leaving store null.
                store = JsonUtils.getGson().fromJson(value, StoreDetails.class);
            } catch (JsonSyntaxException e) {
                Logger.logMessage(value);
                Logger.logException(e);
                Navigator.openErrorScreen(getContext());
            }
        }

        if (store != null) {
            requireActivity().setTitle(store.name);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on mapView having been found in onViewCreated, which runs before onStart; the
        // view and the factory are started and stopped together with the fragment.
        mapView.onStart();
        MapKitFactory.getInstance().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
        MapKitFactory.getInstance().onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up before the null check, so onStart and onStop have a map view even without a
        // store.
        mapView = view.findViewById(R.id.mapview);
        if (store == null) {
            return;
        }

        // The pin is drawn first because showStoreMarker clears all map objects, which would erase
        // polygons drawn earlier.
        showStoreMarker(store);
        drawStorePolygons(store);
        moveCameraTo(new Point(store.address.latitude, store.address.longitude));
    }
}
