/*
 * Parses service lines from JSON with the app's shared Gson setup, then checks the display name
 * chosen for each type and the two kinds of sameness. equals and hashCode treat amounts written
 * 5.0 and 5.00 as alike, while isSameItem tells them apart, so the two are not interchangeable.
 */
package com.mirotra.customer.core.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.order.network.dtos.OrderServiceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Service lines: display names by type and sameness with and without the amount. */
@RunWith(RobolectricTestRunner.class)
public class OrderServiceItemTest {

    private static OrderServiceItem item(String json) {
        return JsonUtils.getGson().fromJson(json, OrderServiceItem.class);
    }

    @Test
    public void displayNameByType() {
        Context context = RuntimeEnvironment.getApplication();
        // Type "1" shows as "Delivery" whatever its name. Type "2" uses its name and falls back to
        // "Promo item". An unknown type gives "Service", and a line with no type keeps its name.
        assertEquals("Delivery", item("{\"type\":\"1\",\"name\":\"Courier\"}").getDisplayName(context));
        assertEquals("Free cookie", item("{\"type\":\"2\",\"name\":\"Free cookie\"}").getDisplayName(context));
        assertEquals("Promo item", item("{\"type\":\"2\"}").getDisplayName(context));
        assertEquals("Service", item("{\"type\":\"9\"}").getDisplayName(context));
        assertEquals("Tip jar", item("{\"name\":\"Tip jar\"}").getDisplayName(context));
    }

    @Test
    public void sameItemNeedsTheSameAmount() {
        OrderServiceItem a = item("{\"itemId\":\"d\",\"type\":\"1\",\"amount\":5.0}");
        OrderServiceItem b = item("{\"itemId\":\"d\",\"type\":\"1\",\"amount\":5.00}");
        assertTrue(a.equals(b));
        assertEquals(a.hashCode(), b.hashCode());
        // Same id and type, and both amounts are five, yet only the exact 5.0 counts as the same
        // item.
        assertFalse(a.isSameItem(b));
        assertTrue(a.isSameItem(item("{\"itemId\":\"d\",\"type\":\"1\",\"amount\":5.0}")));
    }
}
