/*
 * Checks OrderMapper in two ways. The first test fetches an order from the backend with
 * OrderRepository, turns it into an Order and asserts its permissions and status history,
 * including after a refresh. The second builds an Order2 with createDetails from hand-made DTOs.
 * Only the first test needs the saved access token, because only it goes to the network.
 */
package com.mirotra.customer.core.order.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.auth.network.dto.AuthenticationResponseDto;
import com.mirotra.customer.core.common.models.PaymentProcessorStatus;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.order.network.dtos.OrderResponse;
import com.mirotra.customer.core.order.network.dtos.OrderStatusEntry;
import com.mirotra.customer.core.profile.network.dtos.AddressDto;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;
import com.mirotra.customer.core.store.network.dtos.OrderServiceType;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.mirotra.customer.core.order.repositories.OrderRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** Order rules on an order read from the backend replacement and mapped by OrderMapper. */
@RunWith(RobolectricTestRunner.class)
public class OrderMapperTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void closedPaidOrderAllowsFeedbackOnlyAndKeepsHistoryOrder() {
        AuthenticationResponseDto tokens = new AuthenticationResponseDto();
        tokens.token = "seed-access-u1";
        AuthSession.save(tokens);
        // Backend.await blocks until the repository's reply arrives and returns it as an Object,
        // hence the cast.
        OrderResponse response = (OrderResponse) Backend.await(new OrderRepository().getOrder("o100"));

        Order order = new OrderMapper().createOrder(response);

        assertEquals("o100", order.orderId);
        assertFalse(order.canPayNow());
        assertFalse(order.canPayWithPoints());
        assertTrue(order.canLeaveFeedback());
        assertFalse(order.isScheduled());
        assertFalse(order.hasPromoOptions());
        assertEquals("CLOSED", order.getLatestHistory().status.name());
        // The first sorted entry's status, looked up again with findHistoryByStatus, must give the
        // entry with sequence 1, so the sorting and the lookup agree on the earliest status.
        assertEquals(1, order.findHistoryByStatus(order.getSortedHistory().get(0).status).sequence.intValue());

        // the order read again, now with a third status: its sorted history has it
        OrderResponse again = (OrderResponse) Backend.await(new OrderRepository().getOrder("o100"));
        OrderStatusEntry reviewed = new OrderStatusEntry();
        reviewed.status = OrderDto2.OrderStatus.CLOSED;
        reviewed.date = new Date();
        reviewed.sequence = 3;
        again.orderStatusHistory.add(reviewed);
        // copyFrom refreshes the existing Order from the new response; the appended entry with
        // sequence 3 must end up last in the sorted history and be the very object that was added,
        // as assertSame checks.
        order.copyFrom(again);
        assertEquals(3, order.getSortedHistory().size());
        assertSame(reviewed, order.getSortedHistory().get(2));
    }

    @Test
    public void detailsOfAMobileStoreWithoutSavedInstrumentAreUnknownAndTakeTheLastMatchingAddress() {
        StoreDetails store = new StoreDetails();
        OrderServiceType mobile = new OrderServiceType();
        mobile.enabled = true;
        mobile.paymentType = OrderDto2.PaymentType.MOBILE;
        store.supportedPaymentTypes = Collections.singletonList(mobile);
        store.paymentProcessorType = PaymentProcessorStatus.TEST_PROCESSOR;
        // No saved instrument is expected under this hash, and with a MOBILE payment the test
        // expects a null instrument and the UNKNOWN type.
        store.paymentProcessorHash = "no-saved-cards";
        AddressDto first = new AddressDto();
        first.id = "a1";
        AddressDto second = new AddressDto();
        // Both addresses share the id a1; the delivery address expected below is the second one,
        // so the mapper takes the last match.
        second.id = "a1";
        ProfileDto profile = new ProfileDto();
        profile.addresses = Arrays.asList(first, second);
        OrderDto2 dto = new OrderDto2();
        dto.paymentType = OrderDto2.PaymentType.MOBILE;
        dto.deliveryAddressId = "a1";

        Order2 details = new OrderMapper().createDetails(dto, profile, store, "late");

        assertNull(details.paymentInstrument);
        assertEquals(OrderDto2.PaymentType.UNKNOWN, details.paymentType);
        assertSame(second, details.deliveryAddress);
        // The warning text passed to createDetails is kept unchanged.
        assertEquals("late", details.expectedWarningMessage);
    }
}
