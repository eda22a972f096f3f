/*
 * Tests the rules that StoreDetails answers for the screens. The first test uses store s1, loaded
 * through the app's repository from the backend. The second uses a small record parsed by the
 * app's Gson and then changed one field at a time to turn each rule on or off.
 */
package com.mirotra.customer.core.store.network.dtos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.misc.GeoLocation;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import testsupport.Backend;

/** The store record as the repository loads it, and the rules the screens ask it. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    /** Monday 1970-01-05 plus the given hours, UTC. */
    private static Date mondayUtc(double hours) {
        // The epoch day, 1970-01-01, was a Thursday, so four days later is Monday. For hours 4
        // this gives (96 + 4) × 3,600,000 = 360,000,000 ms. The multiply is done in double before
        // the cast, so fractional hours are kept.
        return new Date((long) ((4 * 24 + hours) * 3600_000L));
    }

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void loadedStoreAnswersOrderingHoursPaymentAndZones() {
        StoreDetails store = (StoreDetails) Backend.await(Application.getInstance().getStoreRepository().loadStore("s1"));
        assertTrue(store.canCreateOrder());
        // open 08:00-22:00 store time (GMT+5): 04:00 UTC is 09:00 there, 18:00 UTC is 23:00
        assertTrue(store.isOpen(mondayUtc(4)));
        assertFalse(store.isOpen(mondayUtc(18)));
        assertEquals(OrderDto2.FilterType.TAKE_OUT, store.getServiceType(mondayUtc(4)));
        assertTrue(store.supportsServiceType(OrderDto2.FilterType.DELIVERY));
        assertTrue(store.supportsPaymentType(OrderDto2.PaymentType.MOBILE));
        assertTrue(store.isOnlinePaymentAvailable());
        // The distance is in metres; the range from 3000 to 3600 leaves room for how the distance
        // is worked out.
        float metres = store.distanceFrom(new GeoLocation(43.221, 76.908));
        assertTrue(metres > 3000 && metres < 3600);
        assertEquals(List.of(0, 5, 10, 15), store.getFilteredTipSetting().options.stream().map(o -> o.percent).collect(Collectors.toList()));
        // 1,800,000 ms is 30 minutes between reservation slots, taken from the store record.
        assertEquals(1_800_000L, store.getReservationIntervalMillis());
        assertNull(store.findTable("t-none"));
        // the zone from Stores/GetTenantDeliveryZones, its polygon decoded
        assertEquals(1, store.getDeliveryZones().size());
        assertEquals(4, store.getDeliveryZones().get(0).getPolygons().get(0).size());

        // opening periods survive the app's JSON (server seconds in the week) both ways
        StoreDetails copy = JsonUtils.getGson().fromJson(JsonUtils.getGson().toJson(store), StoreDetails.class);
        assertEquals(store.openHours.get(0).from, copy.openHours.get(0).from);
    }

    @Test
    public void orderingNeedsPermissionAndAnEnabledServiceTypeAndZonesFallBackToTheFlatPrice() {
        // The record has a flat delivery price of 3.5, one enabled service type of type 2, and
        // three tip options that are all 0 percent.
        StoreDetails store = JsonUtils.getGson().fromJson("{\"id\":\"x\",\"deliveryPrice\":3.5,"
            + "\"serviceTypes\":[{\"type\":2,\"enabled\":true}],\"tipSetting\":{\"options\":[{\"percent\":0},{\"percent\":0},{\"percent\":0}]}}",
            StoreDetails.class);
        assertTrue(store.canCreateOrder());
        // The record has no zones of its own, so one zone is made from the flat price; compareTo
        // ignores scale differences such as 3.5 versus 3.50.
        assertEquals(1, store.getDeliveryZones().size());
        assertEquals(0, store.getDeliveryZones().get(0).deliveryPrice.compareTo(new java.math.BigDecimal("3.5")));
        // When every tip option is 0 percent, there is no tip setting to offer.
        assertNull(store.getFilteredTipSetting());
        // Without an interval in the record, the default is 4 hours, which is 14,400,000 ms.
        assertEquals(4 * 3600_000L, store.getReservationIntervalMillis());
        assertFalse(store.isOnlinePaymentAvailable());
        store.prohibitOrderCreation = true;
        assertFalse(store.canCreateOrder());
        // Set back to null rather than false, so the next check depends only on the service type.
        store.prohibitOrderCreation = null;
        store.serviceTypes.get(0).enabled = false;
        // With its only service type disabled, the store cannot take orders, and it has no
        // delivery zones either.
        assertFalse(store.canCreateOrder());
        assertNull(store.getDeliveryZones());
        // without a service type list: take-out
        store.serviceTypes = null;
        assertEquals(OrderDto2.FilterType.TAKE_OUT, store.getServiceType(new Date()));
        assertTrue(DeliveryZone.toModels(new ArrayList<>(), false).isEmpty());
        // A null list with the flag set to true still gives one zone, while an empty list with the
        // flag false gives none.
        assertEquals(1, DeliveryZone.toModels(null, true).size());
    }
}
