package com.mirotra.customer.core.order.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.auth.network.dto.AuthenticationResponseDto;
import com.mirotra.customer.core.order.network.dtos.OrderResponse;
import com.mirotra.customer.core.order.repositories.OrderRepository;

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
        OrderResponse response = (OrderResponse) Backend.await(new OrderRepository().getOrder("o100"));

        Order order = new OrderMapper().createOrder(response);

        assertEquals("o100", order.orderId);
        assertFalse(order.canPayNow());
        assertFalse(order.canPayWithPoints());
        assertTrue(order.canLeaveFeedback());
        assertFalse(order.isScheduled());
        assertFalse(order.hasPromoOptions());
        assertEquals("CLOSED", order.getLatestHistory().status.name());
        assertEquals(1, order.findHistoryByStatus(order.getSortedHistory().get(0).status).sequence.intValue());
    }
}
