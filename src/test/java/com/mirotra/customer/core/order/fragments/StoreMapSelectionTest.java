package com.mirotra.customer.core.order.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.mirotra.customer.core.common.AppConstants;
import com.mirotra.customer.core.common.models.AddressModel;
import com.mirotra.customer.core.profile.network.dtos.AddressDto;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import activities.StoreActivity;
import testsupport.Backend;

/**
 * Store choice of a scheduled order, from the order screen: stores of the visible map region as
 * markers (a region already searched is not asked again), a pick from an info window, and the
 * list rows with address, distance from the chosen address and the closed notice.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreMapSelectionTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void mapRegionsMarkersPickAndListRows() {
        OrderTestSupport.signIn();
        OrderHolderFragment holder = OrderTestSupport.open("o100", "s1", null);
        AddressDto home = new AddressDto();
        home.latitude = 43.2408;
        home.longitude = 76.878;
        holder.onActivityResult(AppConstants.REQUEST_SELECT_ADDRESS, Activity.RESULT_OK,
                new Intent().putExtra("extra_profile_address", new AddressModel(home)));
        // 2 o'clock at night in the stores' time zone (UTC+5): they are closed then
        holder.showScheduleOrder(null, "s1", new Date(1893963600000L));
        OrderTestSupport.waitUntil(() -> holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof OrderFragment);
        OrderFragment order = (OrderFragment) holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolder);

        RecyclerView list = order.getView().findViewById(R.id.order_storeList);
        OrderTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        String firstRow = OrderTestSupport.texts(list.getChildAt(0)).get(0);
        assertTrue(firstRow, firstRow.startsWith("Green Leaf Dostyk\nDostyk Avenue 85"));
        assertTrue(firstRow, firstRow.contains("\n0.0 "));
        assertTrue(firstRow, firstRow.contains("Closed at"));
        list.getChildAt(0).findViewById(R.id.info_icon).performClick();
        Intent info = shadowOf(order.requireActivity().getApplication()).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), info.getComponent().getClassName());

        StoreMapSelectionFragment storeMap = (StoreMapSelectionFragment) order.getChildFragmentManager().findFragmentById(R.id.order_storeMap);
        SupportMapFragment mapFragment = (SupportMapFragment) storeMap.getChildFragmentManager().findFragmentById(R.id.mapContainer);
        OrderTestSupport.waitUntil(() -> mapFragment.getMap() != null && storeTitles(mapFragment.getMap()).size() == 1);
        GoogleMap map = mapFragment.getMap();
        // at zoom 15 over the chosen address only that store is in view; the address has its own marker
        assertEquals(Set.of("Green Leaf Dostyk"), storeTitles(map));
        assertEquals(2, map.getMarkers().size());

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(43.2408, 76.878), 10f));
        OrderTestSupport.waitUntil(() -> storeTitles(map).size() == 3);
        assertEquals(Set.of("Green Leaf Dostyk", "Green Leaf Abay", "Green Leaf Fridge Arbat"), storeTitles(map));
        assertEquals(4, map.getMarkers().size());

        // back inside the region searched: no new search, no second marker for a store
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(43.2408, 76.878), 16f));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(4, map.getMarkers().size());

        Marker dostyk = map.getMarkers().stream().filter(m -> "Green Leaf Dostyk".equals(m.getTitle())).findFirst().get();
        map.showInfoWindow(dostyk);
        map.getInfoWindow().performClick();
        OrderTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // the scheduled order's presenter takes the pick: it does not move orders between stores
        assertEquals("This is not supported.", ShadowToast.getTextOfLatestToast());
    }

    private static Set<String> storeTitles(GoogleMap map) {
        List<String> titles = map.getMarkers().stream().map(Marker::getTitle).filter(t -> t != null).collect(Collectors.toList());
        assertEquals("one marker a store", new HashSet<>(titles).size(), titles.size());
        return new HashSet<>(titles);
    }
}
