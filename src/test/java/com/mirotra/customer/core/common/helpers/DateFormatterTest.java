/*
 * Checks the display formatting helpers behind the payment and store screens. DateFormatter covers
 * card brand icons, card expiry dates and degree-minute-second coordinates. DisplayFormatter
 * covers store prices in the tenant's currency, addresses, percents, dates without a year under
 * German and Kazakh locales, and opening hours grouped by weekday. Locale-specific tests set the
 * device locale through Robolectric qualifiers.
 */
package com.mirotra.customer.core.common.helpers;

import static org.junit.Assert.assertEquals;

import com.yumasoft.ypos.toki.customer.R;

import com.mirotra.customer.core.common.models.CurrencyCode;
import com.mirotra.customer.core.store.network.dtos.OpeningPeriodDto;
import com.mirotra.customer.core.store.network.dtos.Store;
import com.mirotra.customer.core.store.network.dtos.StoreAddressDto;
import com.mirotra.customer.core.store.network.dtos.StoreDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import schedule.WeekSchedule;

/** Card icons and expiry, coordinates, store prices, addresses, percents: as the payment and store screens show them. */
@RunWith(RobolectricTestRunner.class)
public class DateFormatterTest {

    @Test
    public void cardIconFollowsTheNumbersPrefix() {
        assertEquals(R.drawable.logo_card_visa, DateFormatter.getCardIconRes("4111111111111111"));
        assertEquals(R.drawable.logo_card_master, DateFormatter.getCardIconRes("5500000000000004"));
        assertEquals(R.drawable.logo_card_amex, DateFormatter.getCardIconRes("371449635398431"));
        assertEquals(R.drawable.logo_card_discover, DateFormatter.getCardIconRes("6011000990139424"));
        // Numbers too short to identify a brand, or masked with asterisks, fall back to the
        // generic card icon.
        assertEquals(R.drawable.ic_payment_card, DateFormatter.getCardIconRes("55"));
        assertEquals(R.drawable.ic_payment_card, DateFormatter.getCardIconRes("**11"));
    }

    @Test
    public void cardExpiryAndCoordinates() {
        Calendar expiry = Calendar.getInstance();
        // Expiry is month/year: 12/28 parses to December 2028.
        expiry.setTime(DateFormatter.parseCardExpiry("12/28"));
        assertEquals(2028, expiry.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, expiry.get(Calendar.MONTH));
        TimeZone zone = TimeZone.getDefault();
        // Parsing in a zone behind GMT must still give February rather than a day early in
        // January; the default zone is restored in finally so later tests keep their own.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            expiry = Calendar.getInstance();
            expiry.setTime(DateFormatter.parseCardExpiry("02/28"));
            assertEquals(Calendar.FEBRUARY, expiry.get(Calendar.MONTH));
        } finally {
            TimeZone.setDefault(zone);
        }
        // 43.2419 gives 43 degrees, 0.2419 × 60 = 14.514 minutes and 0.514 × 60 = 30.84 seconds,
        // shown as 31; a negative longitude is written with W rather than a minus sign.
        assertEquals("43°14'31\"N 76°54'12\"W", DateFormatter.formatCoordinates(43.2419, -76.9032));
        assertEquals("", DateFormatter.formatLatitude(null));
    }

    @Test
    public void storePricesAddressesAndPercents() {
        Store store = new Store();
        store.tenant = new StoreDto();
        store.tenant.currency = CurrencyCode.USD;
        assertEquals("$12", DisplayFormatter.formatStorePrice(new BigDecimal("12.00"), store));
        // Trailing zeros are dropped only when the amount is whole; otherwise two decimals are
        // kept.
        assertEquals("$12.50", DisplayFormatter.formatStorePrice(new BigDecimal("12.5"), store));
        StoreAddressDto address = new StoreAddressDto();
        address.street = "Main St";
        address.country = "UK";
        assertEquals("Main St, UK", DisplayFormatter.formatStoreAddress(address));
        // 12.5 shows as 13, so a half rounds up here rather than to the even neighbour.
        assertEquals("13%", DisplayFormatter.formatPercentDecimal(new BigDecimal("12.5")));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void germanPricesAndDatesKeepTheirSeparators() {
        Store store = new Store();
        store.tenant = new StoreDto();
        store.tenant.currency = CurrencyCode.EUR;
        // German grouping uses a dot, and the symbol follows the number after a no-break space.
        assertEquals("1.000\u00a0€", DisplayFormatter.formatStorePrice(new BigDecimal("1000.00"), store));
        Calendar march = Calendar.getInstance();
        march.set(2026, Calendar.MARCH, 17);
        assertEquals("17.03", DisplayFormatter.formatDateWithoutYear(march.getTime()));
    }

    @Test
    @Config(qualifiers = "kk-rKZ")
    public void kazakhDatesLeaveOutTheYearWord() {
        Calendar march = Calendar.getInstance();
        march.set(2026, Calendar.MARCH, 17);
        // The expected text comes from SimpleDateFormat in the same locale, so the test checks
        // only that the year is left out, not a fixed spelling of the month.
        assertEquals(new SimpleDateFormat("dd MMM", Locale.getDefault()).format(march.getTime()),
                DisplayFormatter.formatDateWithoutYear(march.getTime()));
    }

    @Test
    public void weekScheduleOfNoHoursAndOfRangesStartingTogether() {
        assertEquals(0, DisplayFormatter.buildWeekSchedule(null).size());
        // Thursday 1 January 1970 (GMT): 10-12 and 10-14 are one range, 16-17 another
        WeekSchedule week = DisplayFormatter.buildWeekScheduleMap(Arrays.asList(period(10, 12), period(10, 14), period(16, 17)), true);
        assertEquals(Arrays.asList("10:00 - 14:00", "16:00 - 17:00"), week.get(Calendar.THURSDAY));
    }

    private static OpeningPeriodDto period(int fromHour, int toHour) {
        OpeningPeriodDto period = new OpeningPeriodDto();
        // Each hour becomes that many hours past the epoch; 10 gives 36,000,000 ms.
        period.from = new Date(fromHour * 3_600_000L);
        period.to = new Date(toHour * 3_600_000L);
        return period;
    }
}
