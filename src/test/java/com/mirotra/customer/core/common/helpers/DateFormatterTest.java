package com.mirotra.customer.core.common.helpers;

import static org.junit.Assert.assertEquals;

import com.yumasoft.ypos.toki.customer.R;

import com.mirotra.customer.core.common.models.CurrencyCode;
import com.mirotra.customer.core.store.network.dtos.Store;
import com.mirotra.customer.core.store.network.dtos.StoreAddressDto;
import com.mirotra.customer.core.store.network.dtos.StoreDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Calendar;

/** Card icons and expiry, coordinates, store prices, addresses, percents: as the payment and store screens show them. */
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

    @Test
    public void storePricesAddressesAndPercents() {
        Store store = new Store();
        store.tenant = new StoreDto();
        store.tenant.currency = CurrencyCode.USD;
        assertEquals("$12", DisplayFormatter.formatStorePrice(new BigDecimal("12.00"), store));
        assertEquals("$12.50", DisplayFormatter.formatStorePrice(new BigDecimal("12.5"), store));
        StoreAddressDto address = new StoreAddressDto();
        address.street = "Main St";
        address.country = "UK";
        assertEquals("Main St, UK", DisplayFormatter.formatStoreAddress(address));
        assertEquals("13%", DisplayFormatter.formatPercentDecimal(new BigDecimal("12.5")));
    }
}
