/*
 * Checks the tenant configuration against the test backend. The first load fetches the tenant,
 * which is then handed out again as the same object and written to the tenant_dtos prefs file
 * under the config's host. The getters derive country, map type, contact and title from that
 * tenant. A tenant key set on one config is read back by a new config instance from the stored
 * tenant.
 */
package com.mirotra.customer.core.common.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.misc.MapType;
import com.mirotra.customer.core.common.models.CountryCode;
import com.mirotra.customer.core.store.network.dtos.StoreDto;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** The tenant loaded from Stores/GetTenant, kept in memory and in its prefs file, and its getters. */
@RunWith(RobolectricTestRunner.class)
public class TenantConfigImplTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void loadsCachesAndAnswersTheTenant() {
        TenantConfig config = Application.getAppComponent().getTenantConfig();
        // No key is set before the first load.
        assertEquals("", config.getTenantKey());
        StoreDto tenant = (StoreDto) Backend.await(config.observeTenant());
        assertEquals("Green Leaf", tenant.getName());
        // The check is identity, not equality: a second subscription gets the in-memory instance
        // rather than a fresh parse.
        assertTrue(config.observeTenant().toBlocking().value() == tenant);
        assertNotNull(Application.getInstance().getSharedPreferences("tenant_dtos", Context.MODE_PRIVATE)
            .getString(config.getHost(), null));

        assertTrue(config.isTenantEnabled());
        assertEquals(CountryCode.KAZ, config.getCountry());
        assertTrue(config.isCisCountry());
        assertEquals(MapType.GOOGLE, config.getMapType());
        assertFalse(config.isYandexMap());
        assertEquals("test-map-key", config.getGoogleMapKey());
        assertEquals("+7 727 355 0101", config.getContactPhone());
        assertEquals("Green Leaf Cafés", config.getTenantTitle());
        assertEquals("Green Leaf", Backend.await(config.observeTenantName()));
        assertEquals(Boolean.FALSE, Backend.await(config.observeTenantUnavailable()));

        // the key set is stored with the tenant and kept when a new config loads it again
        Backend.await(config.setTenantKey("key-1"));
        assertEquals("key-1", config.getTenantKey());
        TenantConfig fresh = new TenantConfigImpl();
        // The key reaches a new instance, so setTenantKey stored it with the tenant and not only
        // in the first config's fields.
        assertEquals("key-1", ((StoreDto) Backend.await(fresh.observeTenant())).getKey());
        assertEquals("key-1", fresh.getTenantKey());
    }
}
