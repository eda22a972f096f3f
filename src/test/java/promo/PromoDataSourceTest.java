/*
 * Tests the paged promo sources against the backend. loadFirstPage calls loadInitial and runs the
 * main looper until one of the callbacks fills in the page. A filter with a single StoreId
 * criterion makes the general source load only store s3's promos. The personal source is loaded
 * after an access token is saved through AuthSession.
 */
package promo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.paging.PositionalDataSource;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.auth.network.dto.AuthenticationResponseDto;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.promo.network.PromoApi;
import com.mirotra.customer.core.promo.network.dto.PersonalPromo;
import com.mirotra.customer.core.promo.network.dto.Promo;
import com.mirotra.customer.core.browse.FilterSettings;
import com.mirotra.customer.core.store.entity.StoreFilter;
import com.mirotra.customer.core.store.network.dtos.Criterion;
import com.mirotra.customer.core.store.network.dtos.Selector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.Backend;

/** The promos of a store filter, a page at a time, and the user's personal promos. */
@RunWith(RobolectricTestRunner.class)
public class PromoDataSourceTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Returns the first page, or null when no answer comes within 10 s. The params ask for start
     * 0, a load size of 10 and a page size of 10, without placeholders.
     */
    private static <T> List<T> loadFirstPage(PositionalDataSource<T> source) {
        AtomicReference<List<T>> page = new AtomicReference<>();
        source.loadInitial(new PositionalDataSource.LoadInitialParams(0, 10, 10, false), new PositionalDataSource.LoadInitialCallback<T>() {
            // Both onResult forms set the page, so the helper works whichever callback form the
            // source uses.
            @Override
            public void onResult(@NonNull List<T> data, int position, int totalCount) {
                page.set(data);
            }

            @Override
            public void onResult(@NonNull List<T> data, int position) {
                page.set(data);
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (page.get() == null && System.currentTimeMillis() < end) {
            // Answers are delivered on the main looper, so it is idled on each pass; yield gives
            // the network threads time to run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return page.get();
    }

    @Test
    public void pagesThePromosOfTheFilteredStoresAndPreparesThePersonalOnes() {
        StoreFilter filter = new FilterSettings();
        // A single criterion, StoreId equals s3 joined with AND, limits the promos to store s3.
        filter.setConditions(Collections.singletonList(new Criterion("s3", "StoreId", Selector.Operator.EQUALS, Selector.Conjunction.AND)));
        PromoApi api = ApiClient.getService(PromoApi.class);
        // Factory.create returns the general DataSource type, so it is cast to the concrete source
        // for loadFirstPage.
        List<Promo> promos = loadFirstPage((PromoDataSource) new PromoDataSource.Factory(api, filter).create());
        assertEquals(1, promos.size());
        assertEquals("Fridge Friday", promos.get(0).name);

        AuthenticationResponseDto tokens = new AuthenticationResponseDto();
        // The personal source's requests use this saved token, so it must be saved before that
        // source is created.
        tokens.token = "seed-access-u1";
        AuthSession.save(tokens);
        List<PersonalPromo> personal = loadFirstPage((PersonalPromoDataSource) new PersonalPromoDataSource.Factory(api).create());
        assertEquals(1, personal.size());
        assertEquals("Birthday coffee", personal.get(0).name);
        // The personal promo's first free item is read through getFreeItems.
        assertEquals("Cappuccino", personal.get(0).getFreeItems().get(0).name);
    }
}
