/*
 * Calls each store request of the app's StoreNetworkService against the Backend test server and
 * checks the seeded answers. await turns both Single and Observable results into one awaited
 * value, and data picks the map out of an untyped data field. The second test signs in first and
 * relies on favourite and door state staying changed on the server between calls.
 */
package app.network.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.auth.network.dto.AuthenticationResponseDto;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.store.entity.StoreFilter;
import com.mirotra.customer.core.store.network.dtos.DeliveryZone;
import com.mirotra.customer.core.store.network.dtos.ItemsWrapper;
import com.mirotra.customer.core.store.network.dtos.OpenRefrigeratorRequest;
import com.mirotra.customer.core.store.network.dtos.OrderAddressRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResponse;
import responses.RefrigeratorResponse;
import responses.ReviewsResponse;
import responses.StoreResponse;
import responses.TenantResponse;
import rx.Observable;
import rx.Single;
import testsupport.Backend;

/** The store calls of the app's store network service reach the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitStoreNetworkServiceTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Service methods return either an rx Single or an Observable; an Observable is turned into a
     * Single, which errors unless exactly one item arrives.
     */
    private static Object await(Object rx) {
        return Backend.await(rx instanceof Single ? (Single<?>) rx : ((Observable<?>) rx).toSingle());
    }

    /**
     * Gson parses untyped data as a Map or as a List of maps; for a list only the first element is
     * returned.
     */
    private static Map<?, ?> data(Object answer) {
        Object data = ((ApiResponse<?>) answer).data;
        return data instanceof List ? (Map<?, ?>) ((List<?>) data).get(0) : (Map<?, ?>) data;
    }

    @Test
    public void storeTenantMenuReviewsAndZonesComeFromTheServer() {
        StoreNetworkService service = Application.getAppComponent().getStoreService();
        assertEquals("s1", ((StoreResponse) await(service.getStore("s1"))).data.id);
        assertEquals("shop.example", ((TenantResponse) await(service.getTenant("shop.example"))).tenant.key);
        assertTrue(data(await(service.getMenu("s1", new Date()))) != null);
        assertEquals("2026-12-01T09:00:00Z", data(await(service.getMenuUpdated("s1"))).get("updated"));
        assertEquals(11, ((ReviewsResponse) await(service.getReviews("s1", 0, 10))).data.totalCount);
        OrderAddressRequest address = new OrderAddressRequest();
        address.storeId = "s1";
        // Delivery zones come wrapped in an items list inside data.
        List<DeliveryZone> zones = ((ApiResponse<ItemsWrapper<DeliveryZone>>) await(service.getTenantDeliveryZones(address))).data.items;
        assertFalse(zones.isEmpty());
    }

    @Test
    public void signedInCallsAndTheCancellingSearch() {
        AuthenticationResponseDto tokens = new AuthenticationResponseDto();
        tokens.token = "seed-access-u1";
        AuthSession.save(tokens);
        StoreNetworkService service = Application.getAppComponent().getStoreService();

        // A second search under the same tag cancels the first one, which is still pending; a third one,
        // made once the first one's failure has come back, cancels the second one.
        StoreFilter filter = new StoreFilter() {
        };
        // cache() lets the pending call be subscribed twice without sending it again; the empty
        // subscriber starts it at once.
        Single<?> first = ((Observable<?>) service.getFilteredStoresCancelling(filter, 0, 10, "browse")).toSingle().cache();
        first.subscribe(x -> { }, e -> { });
        Single<?> second = ((Observable<?>) service.getFilteredStoresCancelling(filter, 0, 10, "browse")).toSingle().cache();
        second.subscribe(x -> { }, e -> { });
        AtomicReference<Object> firstAnswer = new AtomicReference<>();
        first.subscribe(firstAnswer::set, firstAnswer::set);
        // Runs queued main-looper tasks, where the answers are delivered, until the first search's
        // failure arrives or ten seconds pass.
        for (long end = System.currentTimeMillis() + 10_000; firstAnswer.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Object third = await(service.getFilteredStoresCancelling(filter, 0, 10, "browse"));
        // A cancelled call surfaces as an IOException, not as an empty answer.
        assertTrue(firstAnswer.get() instanceof IOException);
        assertTrue(Backend.await(second) instanceof IOException);
        // Only the last search, which nothing cancelled, returns its three seeded stores.
        assertEquals(3, ((StoreResponse) third).stores.size());

        await(service.addToFavorite("s2"));
        // Favourite state is kept on the server, so a fresh getStore shows the change.
        assertTrue(((StoreResponse) await(service.getStore("s2"))).data.isFavorite);
        await(service.removeFromFavorite("s2"));
        assertFalse(((StoreResponse) await(service.getStore("s2"))).data.isFavorite);

        Date from = new Date(1797523200000L); // 2026-12-17T16:00Z
        // The window covers the 24 hours after from, since 86,400,000 ms is one day.
        assertEquals("rs1", data(await(service.getReservations("shop.example", "s1", from, new Date(from.getTime() + 86_400_000L)))).get("id"));

        // The door starts closed; openRefrigerator with the fridge and store ids changes the state
        // that the next door query reports.
        assertFalse(((RefrigeratorResponse) await(service.getRefrigeratorDoorState("fridge-1"))).data.doorOpen);
        await(service.openRefrigerator(new OpenRefrigeratorRequest("fridge-1", "s3")));
        assertTrue(((RefrigeratorResponse) await(service.getRefrigeratorDoorState("fridge-1"))).data.doorOpen);
    }
}
