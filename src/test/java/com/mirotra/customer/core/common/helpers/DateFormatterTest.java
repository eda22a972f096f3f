package com.mirotra.customer.core.common.helpers;

import static org.junit.Assert.assertEquals;

import com.yumasoft.ypos.toki.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Card icons and expiry, coordinates: the formatting rules the payment and store screens show. */
@RunWith(RobolectricTestRunner.class)
public class DateFormatterTest {

    @Test
    public void cardIconFollowsTheNumbersPrefix() {
        assertEquals(R.drawable.logo_card_visa, DateFormatter.getCardIconRes("4111111111111111"));
        assertEquals(R.drawable.logo_card_master, DateFormatter.getCardIconRes("5500000000000004"));
        assertEquals(R.drawable.logo_card_amex, DateFormatter.getCardIconRes("371449635398431"));
        assertEquals(R.drawable.logo_card_discover, DateFormatter.getCardIconRes("6011000990139424"));
        assertEquals(R.drawable.ic_payment_card, DateFormatter.getCardIconRes("55"));
        assertEquals(R.drawable.ic_payment_card, DateFormatter.getCardIconRes("**11"));
    }

    @Test
    public void cardExpiryAndCoordinates() {
        Calendar expiry = Calendar.getInstance();
        expiry.setTime(DateFormatter.parseCardExpiry("12/28"));
        assertEquals(2028, expiry.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, expiry.get(Calendar.MONTH));
        assertEquals("43°14'31\"N 76°54'12\"W", DateFormatter.formatCoordinates(43.2419, -76.9032));
        assertEquals("", DateFormatter.formatLatitude(null));
    }
}
