/*
 * Static helpers that turn money, quantities, weights, dates, phone numbers, coordinates, card
 * numbers, promos, orders, addresses and store opening periods into display strings. Most date and
 * money methods call ResourceFormatter.isUkRegion to choose between a UK formatter and a
 * default-locale one. They share static formatters and a cache of currency formatters. Opening
 * periods are treated as weekly GMT/UTC wall times: mergeOverlappingRanges joins them,
 * splitRangesByDay cuts them at midnight, buildWeekScheduleMap groups them by weekday, and
 * minutesOfWeek gives the common scale that isOpenAt and findNextOpeningChange compare on.
 */
package com.mirotra.customer.core.common.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Address;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;

import com.google.android.gms.maps.model.LatLng;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.models.AddressModel;
import com.mirotra.customer.core.common.models.CurrencyCode;
import com.mirotra.customer.core.common.models.TimeDistance;
import com.mirotra.customer.core.common.network.MeasureUnit;
import com.mirotra.customer.core.common.utils.ResourceFormatter;
import com.mirotra.customer.core.common.utils.StringUtils;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.order.network.dtos.OrderModifierDto;
import com.mirotra.customer.core.order.network.dtos.OrderOptionDto;
import com.mirotra.customer.core.profile.network.dtos.AddressDto;
import com.mirotra.customer.core.promo.network.dto.PersonalPromo;
import com.mirotra.customer.core.store.network.dtos.OpeningPeriodDto;
import com.mirotra.customer.core.store.network.dtos.StoreAddressDto;
import com.mirotra.customer.core.store.network.dtos.Store;
import com.yumasoft.ypos.toki.customer.R;
import polyline.PolylineEncoder;
import promodto.PromoItemDto;
import promodto.PromoReferenceDto;
import promodto.PromoScopeDto;
import schedule.WeekSchedule;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateFormatter {

    /**
     * Cache key for the symbol-less money format. formatCurrency with a null currency and
     * formatPriceNoCurrency both read and fill this one entry, so whichever runs first fixes its
     * locale for both.
     */
    private static final String NO_CURRENCY_FORMAT_KEY = "noCurrencyFormatName";
    /**
     * 'Z' is a quoted literal, not a zone field, so the zone comes from the DateFormat that uses
     * the pattern. Example output: "2012-06-13T08:59:00Z".
     */
    public static final String ISO_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * HUNDRED is used by percentOf to turn a percentage into a fraction; THOUSAND is used by
     * formatWeight for gram/kilogram conversion.
     */
    public static final BigDecimal HUNDRED = BigDecimal.valueOf(100L);
    public static final BigDecimal THOUSAND = BigDecimal.valueOf(1000L);

    /**
     * These formatters capture Locale.getDefault() once, when the class loads, so a later change
     * of device locale does not reach them. Each default-locale formatter has a UK twin, and the
     * caller picks one per call through ResourceFormatter.isUkRegion.
     */
    @SuppressLint("ConstantLocale")
    private static final DateFormat longDateFormat = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
    @SuppressLint("ConstantLocale")
    private static final DateFormat longDateFormatUk = new SimpleDateFormat("d MMMM yyyy", Locale.UK);
    @SuppressLint("ConstantLocale")
    private static final DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
    @SuppressLint("ConstantLocale")
    private static final DateFormat dateTimeFormatUk = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.UK);
    @SuppressLint("ConstantLocale")
    private static final DateFormat shortDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    @SuppressLint("ConstantLocale")
    private static final DateFormat shortDateFormatUk = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.UK);
    @SuppressLint("ConstantLocale")
    private static final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
    private static final DateFormat timeFormatUk = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.UK);
    /**
     * Locale.US keeps digits and fields fixed whatever the device language. The UTC zone set in
     * the static block makes the literal 'Z' hold true; without it parse and format would use the
     * device zone.
     */
    private static final DateFormat isoDateFormat = new SimpleDateFormat(ISO_DATE_PATTERN, Locale.US);

    static {
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Keyed by currency code name or NO_CURRENCY_FORMAT_KEY. An entry is built on first use and
     * never replaced, so the UK/default choice made at that moment sticks for the rest of the
     * process.
     */
    private static final Map<String, NumberFormat> numberFormatCache = new HashMap<>();

    public static String formatCurrency(BigDecimal amount, CurrencyCode currencyCode, boolean ignoreZeroCents) {
        // A null amount prints as zero, e.g. "£0.00", or "£0" when ignoreZeroCents is set.
        if (amount == null) {
            amount = BigDecimal.ZERO;
        }

        NumberFormat formatter;
        // With no currency, the currency instance is kept but its symbol is emptied, so grouping
        // and two decimals remain: 1234.5 in the UK region gives "1,234.50".
        if (currencyCode == null) {
            formatter = numberFormatCache.get(NO_CURRENCY_FORMAT_KEY);
            if (formatter == null) {
                if (ResourceFormatter.isUkRegion(Application.getInstance().getApplicationContext())) {
                    formatter = NumberFormat.getCurrencyInstance(Locale.UK);
                } else {
                    formatter = NumberFormat.getCurrencyInstance();
                }

                // getDecimalFormatSymbols returns a copy, so the emptied symbol only takes effect
                // once the symbols are set back on the formatter below.
                DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat) formatter).getDecimalFormatSymbols();
                decimalFormatSymbols.setCurrencySymbol("");
                formatter.setMaximumFractionDigits(2);
                formatter.setMinimumFractionDigits(2);
                ((DecimalFormat) formatter).setDecimalFormatSymbols(decimalFormatSymbols);

                numberFormatCache.put(NO_CURRENCY_FORMAT_KEY, formatter);
            }
        } else {
            formatter = numberFormatCache.get(currencyCode.name());
            if (formatter == null) {
                if (ResourceFormatter.isUkRegion(Application.getInstance().getApplicationContext())) {
                    formatter = NumberFormat.getCurrencyInstance(Locale.UK);
                } else {
                    formatter = NumberFormat.getCurrencyInstance();
                }
                // Currency.getInstance throws IllegalArgumentException for a name that is not an
                // ISO 4217 code. Fraction digits follow the currency, not the locale: GBP has 2,
                // so 12.5 prints as "£12.50" in the UK region.
                Currency currency = Currency.getInstance(currencyCode.name());
                formatter.setCurrency(currency);
                formatter.setMaximumFractionDigits(currency.getDefaultFractionDigits());
                formatter.setMinimumFractionDigits(currency.getDefaultFractionDigits());
                numberFormatCache.put(currencyCode.name(), formatter);
            }
        }
        // DecimalFormat rounds half-even by default, so 12.345 at two digits gives 12.34 and
        // 12.355 gives 12.36.
        String price = formatter.format(amount);
        // Drops zero cents, ".00" or ",00" that no digit follows: "£12.00" becomes "£12",
        // "1.000,00 €" becomes "1.000 €" and "£12.50" is unchanged.
        if (ignoreZeroCents) {
            price = price.replaceAll("[.,]00(?!\\d)", "");
        }
        return price;
    }

    public static String formatQuantity(Context context, BigDecimal quantity, MeasureUnit measureUnit) {
        // new DecimalFormat() takes the default locale's number pattern, which groups thousands
        // and keeps up to three fraction digits: 1234.5 becomes "1,234.5" in an English locale. A
        // null quantity prints as "0".
        DecimalFormat quantityFormat = new DecimalFormat();
        quantityFormat.setMinimumFractionDigits(0);
        String strQuantity = quantityFormat.format(quantity == null ? BigDecimal.ZERO : quantity);
        if (measureUnit == null) {
            return strQuantity;
        }
        // Locale.US only governs the "%s %s" layout; both parts are already localized. The result
        // is the number, a space, then the unit's abbreviation resource.
        return String.format(Locale.US, "%s %s", strQuantity, context.getString(measureUnit.abbreviationRes));

    }

    public static String formatIsoDateString(String isoDateString) {
        // If parsing fails, the current time is kept, so bad input shows today's date instead of
        // throwing.
        Date modifiedDate = new Date();
        // Unlike isoDateFormat, this parser uses the device zone and locale, so the literal 'Z'
        // adds no offset. "2012-06-13T23:30:00Z" is read as 23:30 device time and shows 13 June in
        // any zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(ISO_DATE_PATTERN);
        try {
            modifiedDate = dateFormat.parse(isoDateString);
        } catch (ParseException e) {
            Logger.logException(e);
        }
        return formatShortDate(modifiedDate);
    }

    public static String formatDateTime(Date d) {
        // A null date gives "" here, whereas formatDateTimeValue below needs a non-null value.
        if (d == null) {
            return "";
        }
        // Formats date like 6/13/2012 8:59 AM
        if (ResourceFormatter.isUkRegion(Application.getInstance().getApplicationContext())) {
            return dateTimeFormatUk.format(d);
        }
        return dateTimeFormat.format(d);
    }

    public static String formatDefaultDate(Date value) {
        return formatShortDate(value);
    }

    public static String formatDateTimeValue(Date value) {
        // Formats date like 6/13/2012 8:59 AM
        if (ResourceFormatter.isUkRegion(Application.getInstance().getApplicationContext())) {
            return dateTimeFormatUk.format(value);
        }
        return dateTimeFormat.format(value);
    }

    /**
     * Delegates to formatTimeOfDay, whose pattern follows the device 24-hour setting rather than
     * the UK region check.
     */
    public static String formatTime(Date value) {
        return formatTimeOfDay(value);
    }

    public static String formatDateWithTimeRange(Date date, Integer duration) {
        // The date part uses formatDateMedium's SHORT style in the device zone. For 13 June 2012
        // 08:00 with 90 minutes in a US locale this gives "6/13/12 8:00 AM-9:30 AM".
        String d = formatDateMedium(date, false);
        return String.format("%s %s", d, formatTimeSpan(date, duration));
    }

    public static String formatTimeSpan(Date time, Integer duration) {
        // duration is unboxed, so it must be non-null. Calendar.add rolls past midnight: 23:30
        // plus 60 gives an end of 00:30 the next day, shown as "23:30-00:30" with UK formats.
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        c.add(Calendar.MINUTE, duration);

        String endTime = formatTimeOnly(c.getTime());
        String beginTime = formatTimeOnly(time);
        return String.format(Locale.UK, "%s", beginTime + "-" + endTime);
    }


    public static String formatPercentFloat(Float value) {
        // %.0f rounds half-up, so 12.5 gives "13%" and 12.4 gives "12%"; "%%" is the literal
        // percent sign.
        return String.format(Locale.US, "%.0f%%", value);
    }

    public static String formatPercentInt(Integer value) {
        // Integer percentage with no rounding: 15 gives "15%".
        return String.format(Locale.US, "%d%%", value);
    }

    public static String formatPercentDecimal(BigDecimal value) {
        // Same half-up rounding applied to a BigDecimal: 33.5 gives "34%".
        return String.format(Locale.US, "%.0f%%", value);
    }

    public static String formatPhoneInternational(String phone) {
        // The configured country code is the default region, used for numbers written without a
        // leading '+'. With region GB, "020 7946 0000" becomes "+44 20 7946 0000". On
        // NumberParseException the input is logged and returned unchanged.
        String country = Application.getConfig().getCountry().getCode();

        try {
            Phonenumber.PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().parse(phone, country);
            phone = PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            Logger.logException(e);
        }

        return phone;
    }

    public static String formatSignedInt(Integer value) {
        // A null value gives "". Only positive values get an explicit plus: 5 gives "+5", 0 gives
        // "0" and -3 gives "-3".
        if (value == null) {
            return "";
        }
        if (value > 0) {
            return String.format(Locale.US, "+%d", value);
        }
        return value.toString();
    }

    /**
     * Shares the cached symbol-less formatter with formatCurrency(amount, null, ...) but never
     * drops zero cents: 8 gives "8.00" in the UK region.
     */
    public static String formatPriceNoCurrency(BigDecimal price) {
        if (price == null) {
            price = BigDecimal.ZERO;
        }

        NumberFormat formatter = numberFormatCache.get(NO_CURRENCY_FORMAT_KEY);
        if (formatter == null) {
            if (ResourceFormatter.isUkRegion(Application.getInstance().getApplicationContext())) {
                formatter = NumberFormat.getCurrencyInstance(Locale.UK);
            } else {
                formatter = NumberFormat.getCurrencyInstance();
            }

            DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat) formatter).getDecimalFormatSymbols();
            decimalFormatSymbols.setCurrencySymbol("");
            formatter.setMaximumFractionDigits(2);
            formatter.setMinimumFractionDigits(2);
            ((DecimalFormat) formatter).setDecimalFormatSymbols(decimalFormatSymbols);

            numberFormatCache.put(NO_CURRENCY_FORMAT_KEY, formatter);
        }
        return formatter.format(price);
    }

    public static String formatPrice(BigDecimal value, CurrencyCode currency, boolean ignoreZeroCents) {
        return formatCurrency(value, currency, ignoreZeroCents);
    }

    /**
     * A null store means no currency symbol. Otherwise store.tenant must be non-null. Zero cents
     * are always dropped, so 8.00 in GBP shows as "£8".
     */
    public static String formatStorePrice(BigDecimal value, Store store) {
        if (store == null) {
            return formatCurrency(value, null, true);
        } else {
            return formatCurrency(value, store.tenant.currency, true);
        }
    }

    public static String formatPromoReduction(PersonalPromo promo, Context context) {
        if (context == null || promo == null || promo.type == null) {
            return null;
        }

        // The template comes from the promo type's resource. An empty template short-circuits to
        // null. Types that fill a value need a %s placeholder in the template.
        String reduction = context.getString(promo.type.templateRes);
        if (TextUtils.isEmpty(reduction)) {
            return null;
        }

        // reductionValue stays null for POINTS and for any type not listed, and the template is
        // then returned without going through String.format.
        String reductionValue = null;
        switch (promo.type) {
            case PRICE_REDUCTION:
                reductionValue = formatPrice(promo.value, promo.tenant.currency, true);
                break;
            case PERCENT_REDUCTION:
                reductionValue = formatPercentDecimal(promo.value);
                break;
            case POINTS:
                if (promo.value != null) {
                    DecimalFormat quantityFormat = new DecimalFormat();
                    quantityFormat.setMinimumFractionDigits(0);
                    // Appends the exchange rate to the template: a value of 10 in GBP gives the
                    // template followed by ": £1 = 10". DecimalFormat groups thousands, so 1000
                    // shows as "1,000".
                    reduction += String.format(": %s = %s", formatPrice(BigDecimal.ONE, promo.tenant.currency, true), quantityFormat.format(promo.value));
                }
                break;
            case FREE_ITEMS:
                // Names use the long form, e.g. "Latte x2, Muffin x1". An empty or null list joins
                // to "".
                reductionValue = TextUtils.join(", ", formatPromoItemNames(context, promo.getFreeItems(), false));
                break;
            case FREE_ITEMS_TO_CHOOSE:
                List<PromoItemDto> promoItems = promo.getFreeItems();
                if (promoItems != null && promoItems.size() > 0) {
                    List<String> promoItemNames = formatPromoItemNames(context, promoItems, true);
                    // The first item's quantity is used as the choose-up-to count for the whole
                    // list, and the names use the short form without quantities.
                    reductionValue = context.getString(R.string.promo_chooseUpTo, promoItems.get(0).quantity, TextUtils.join(", ", promoItemNames));
                }
                // Even with no free items, the template still receives "", so its %s is consumed.
                if (reductionValue == null) {
                    reductionValue = "";
                }
                break;
        }

        if (reductionValue == null) {
            return reduction;
        } else {
            return String.format(reduction, reductionValue);
        }
    }

    public static List<String> formatPromoItemNames(Context context, List<PromoItemDto> items, boolean allowShortFormat) {
        // Null or empty input gives a new empty list, never null, so callers can pass the result
        // straight to TextUtils.join.
        if (items == null || items.isEmpty()) {
            return new ArrayList<>();
        }

        List<String> names = new ArrayList<>();
        for (PromoItemDto promoItemDto : items) {
            // Items without a name are dropped, so the result can be shorter than the input.
            if (TextUtils.isEmpty(promoItemDto.name)) {
                continue;
            }

            String itemBuilder;
            if (allowShortFormat) {
                itemBuilder = promoItemDto.name;
            } else {
                // A missing quantity is written back as 1 into the DTO itself, changing the
                // caller's object; the name "Latte" then gives "Latte x1".
                if (promoItemDto.quantity == null) {
                    promoItemDto.quantity = 1;
                }
                itemBuilder = String.format(Locale.getDefault(), "%s x%d", promoItemDto.name, promoItemDto.quantity);
            }

            // The already-purchased suffix is added only in the long form, with the purchased
            // value filled into promo_alreadyPurchased after "name xN".
            if (!allowShortFormat && promoItemDto.purchased != null) {
                itemBuilder += context.getString(R.string.promo_alreadyPurchased, promoItemDto.purchased);
            }

            names.add(itemBuilder);
        }
        return names;
    }

    public static String formatMultiplier(Integer multiplier) {
        // 3 gives "x3".
        return String.format(Locale.US,"x%d", multiplier);
    }

    public static String formatNumberWithPrefix(BigDecimal amount, String prefix, boolean ignoreNull) {
        // With ignoreNull, null becomes zero, so prefix "+" gives "+0". Without it, null in gives
        // null out. A null prefix counts as empty, and the number uses default-locale grouping:
        // 1234.5 gives "1,234.5".
        if (amount == null && ignoreNull) {
            amount = BigDecimal.ZERO;
        }
        if (amount == null) {
            return null;
        }
        String prefixStr = prefix == null ? "" : prefix;
        return prefixStr + NumberFormat.getNumberInstance().format(amount);
    }

    public static String formatStockLabel(String title, int stopListQuantity, int unitTypeRes) {
        // Only a quantity of exactly 0 means out of stock. Any other count, negatives included, is
        // shown with the unit string inside the parentheses after the title.
        if (stopListQuantity == 0) {
            return title + " (" + ResourceFormatter.getString(R.string.out_of_stock) + ")";
        } else {
            return title + " (" + ResourceFormatter.getString(R.string.stop_list_quantity_modifiers, stopListQuantity, ResourceFormatter.getString(unitTypeRes)) + ")";
        }
    }

    /**
     * Same formatters and region choice as formatShortDate; value must be non-null.
     */
    public static String formatShortDateValue(Date value) {
        if (ResourceFormatter.isUkRegion(Application.getInstance().getApplicationContext())) {
            return shortDateFormatUk.format(value);
        }
        return shortDateFormat.format(value);
    }

    public static String formatTimeOfDay(Date time) {
        // time must be non-null; getTime is called on it directly.
        time = new Date(time.getTime());
        String pattern = "h:mm a";
        // The pattern follows the device 24-hour setting, so 20:05 gives "8:05 PM" or "20:05".
        // Month and AM/PM text use the default locale.
        if (android.text.format.DateFormat.is24HourFormat(Application.getInstance())) {
            pattern = "H:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(time);
    }

    private static String formatOpeningInterval(OpeningPeriodDto periodDto, boolean f24) {
        // A null period gives null.
        if (periodDto == null) {
            return null;
        }
        // Both ends are read and printed in GMT, so stored wall times appear unchanged on any
        // device zone. 09:00–17:30 GMT gives "09:00 AM - 05:30 PM", or "09:00 - 17:30" when f24 is
        // set. "hh" pads 12-hour values to two digits.
        Calendar c_from = Calendar.getInstance();
        c_from.setTimeZone(TimeZone.getTimeZone("GMT"));
        c_from.setTime(periodDto.from);

        Calendar c_to = Calendar.getInstance();
        c_to.setTimeZone(TimeZone.getTimeZone("GMT"));
        c_to.setTime(periodDto.to);

        String pattern = "hh:mm a";
        if (f24) {
            pattern = "HH:mm";
        }
        // Locale.US keeps the AM/PM markers in English and the digits ASCII.
        DateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));

        return format.format(c_from.getTime()) + " - " + format.format(c_to.getTime());
    }

    public static String formatTimeOnly(Date date) {
        // The "%s" wrapper passes the time through unchanged. The region picks the SHORT style: UK
        // gives "08:59", a US default gives "8:59 AM".
        if (ResourceFormatter.isUkRegion(Application.getInstance().getApplicationContext())) {
            return String.format(Locale.UK, "%s", timeFormatUk.format(date));
        }
        return String.format(Locale.UK, "%s", timeFormat.format(date));
    }

    public static String formatDecimalTrimmed(BigDecimal value) {
        // Null or a zero of any scale, such as 0.00, gives "". stripTrailingZeros with
        // toPlainString avoids exponent form: 1.500 gives "1.5" and 100.0 gives "100", not "1E+2".
        if (value == null || value.compareTo(BigDecimal.ZERO) == 0) {
            return "";
        }
        return value.stripTrailingZeros().toPlainString();
    }

    public static String encodePath(List<LatLng> path) {
        return PolylineEncoder.encode(path);
    }

    public static Address toAddress(List<com.yandex.mapkit.search.Address.Component> components) {
        // Only the first kind of each component is compared, by enum name, and an empty kinds list
        // throws IndexOutOfBoundsException. A later component of the same kind overwrites an
        // earlier one.
        Address address = new Address(null);
        for (com.yandex.mapkit.search.Address.Component component : components) {
            if (component.getKinds().get(0).name().equals(com.yandex.mapkit.search.Address.Component.Kind.COUNTRY.name())) {
                address.setCountryName(component.getName());
            } else if (component.getKinds().get(0).name().equals(com.yandex.mapkit.search.Address.Component.Kind.LOCALITY.name())) {
                address.setLocality(component.getName());
            } else if (component.getKinds().get(0).name().equals(com.yandex.mapkit.search.Address.Component.Kind.STREET.name())) {
                address.setThoroughfare(component.getName());
            } else if (component.getKinds().get(0).name().equals(com.yandex.mapkit.search.Address.Component.Kind.DISTRICT.name())) {
                // A district fills the street slot only while it is still empty, and a street seen
                // later overwrites it. District "A" then street "B" gives "B", and street "B" then
                // district "A" also gives "B".
                if (address.getThoroughfare() == null) {
                    address.setThoroughfare(component.getName());
                }
            } else if (component.getKinds().get(0).name().equals(com.yandex.mapkit.search.Address.Component.Kind.HOUSE.name())) {
                address.setSubThoroughfare(component.getName());
            }
        }
        return address;
    }

    public static String formatProfileAddress(AddressDto address) {
        // A null address gives the unknown-address string; otherwise the result follows
        // formatAddressTitle's fallback order.
        if (address == null) {
            return Application.getInstance().getString(R.string.address_title_unknownAddress);
        }
        return formatAddressTitle(new AddressModel(address));
    }

    public static Spannable formatPointsSpannable(Integer points, Context context) {
        // The plural form is chosen by points; the same count drives the full sentence and the
        // highlighted phrase, so the phrase can be found inside the sentence.
        String youHaveStr = context.getResources().getQuantityString(R.plurals.you_have_points, points, points);
        SpannableString spannable = new SpannableString(youHaveStr);
        String pointsStr = context.getResources().getQuantityString(R.plurals.point_with_digit, points, points);
        // The points phrase is highlighted wherever it is found; no match is logged and left
        // plain. points must be non-null.
        int startSpanning = youHaveStr.indexOf(pointsStr);
        if (startSpanning >= 0) {
            // Bold and background cover the same characters. The background span is
            // EXCLUSIVE_INCLUSIVE, so text inserted right after the phrase also takes the
            // background.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), startSpanning, startSpanning + pointsStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.accent_disabled_translucent)), startSpanning, startSpanning + pointsStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            Logger.logMessage("spanning points failed");
        }
        return spannable;
    }

    public static String formatStoreAddress(StoreAddressDto address) {
        if (address == null) {
            return Application.getInstance().getString(R.string.address_title_unknownAddress);
        }

        // Parts are joined with ", " only when a later part is non-empty. Street "1 High St", city
        // "Leeds" and no country give "1 High St, Leeds"; all parts empty give "".
        String addressString = "";
        if (!StringUtils.isEmpty(address.street)) {
            addressString += address.street;
            if (StringUtils.isEmpty(address.city) && StringUtils.isEmpty(address.country)) {
                //ignore commas
            } else {
                addressString += ", ";
            }
        }

        if (!StringUtils.isEmpty(address.city)) {
            addressString += address.city;
            if (StringUtils.isEmpty(address.country)) {
                //ignore commas
            } else {
                addressString += ", ";
            }
        }
        // The country is appended whenever it is non-null; an empty country adds nothing.
        if (address.country != null) {
            addressString += address.country;
        }
        return addressString;
    }

    /**
     * weekSchedule = Calendar.SUNDAY .. Calendar.SATURDAY, list of formatted opening intervals
     */
    public static WeekSchedule buildWeekSchedule(List<OpeningPeriodDto> days) {
        // Reads the device 24-hour setting to choose between the "HH:mm" and "hh:mm a" interval
        // patterns.
        return buildWeekScheduleMap(days, android.text.format.DateFormat.is24HourFormat(Application.getInstance()));
    }

    @SuppressWarnings("unchecked")
    public static WeekSchedule buildWeekScheduleMap(List<OpeningPeriodDto> days, boolean f24) {
        // Merging first and then splitting leaves each entry inside one GMT day before grouping.
        // Null input passes through both steps as null and yields an empty schedule.
        days = splitRangesByDay(mergeOverlappingRanges(days));
        WeekSchedule weekSchedule = new WeekSchedule();
        if (days == null) {
            return weekSchedule;
        }

        Calendar c_from = Calendar.getInstance();
        c_from.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The key is DAY_OF_WEEK in GMT, 1 for Sunday through 7 for Saturday. Within a day,
        // intervals keep the order splitRangesByDay produced, which is not time order.
        for (OpeningPeriodDto day : days) {
            c_from.setTime(day.from);
            if (weekSchedule.get(c_from.get(Calendar.DAY_OF_WEEK)) == null) {
                weekSchedule.put(c_from.get(Calendar.DAY_OF_WEEK), new ArrayList<>());
            }
            ((List<String>) weekSchedule.get(c_from.get(Calendar.DAY_OF_WEEK))).add(formatOpeningInterval(day, f24));
        }

        return weekSchedule;
    }

    @SuppressWarnings("unchecked")
    public static WeekSchedule buildWeekScheduleRaw(List<OpeningPeriodDto> days) {
        WeekSchedule weekSchedule = new WeekSchedule();
        if (days == null) {
            return weekSchedule;
        }

        // No merge or split here: a period crossing midnight stays whole under the weekday of its
        // start, and the DTOs are stored rather than strings. One GMT calendar is reused across
        // the loop.
        Calendar c_from = Calendar.getInstance();
        c_from.setTimeZone(TimeZone.getTimeZone("GMT"));
        for (OpeningPeriodDto day : days) {
            c_from.setTime(day.from);
            int dayListKey = c_from.get(Calendar.DAY_OF_WEEK);
            List<OpeningPeriodDto> dayList = (List<OpeningPeriodDto>) weekSchedule.get(dayListKey);
            if (dayList == null) {
                dayList = new ArrayList<>();
                weekSchedule.put(dayListKey, dayList);
            }
            dayList.add(day);
        }
        return weekSchedule;
    }

    public static long minutesOfWeek(Calendar calendar) {
        // Result is DAY_OF_WEEK × 1440 + hour × 60 + minute, in the calendar's own zone. Sunday is
        // 1, so values run from 1440 (Sunday 00:00) to 11519 (Saturday 23:59); Monday 09:30 gives
        // 2 × 1440 + 570 = 3450. Values compare correctly only within one Sunday-to-Saturday week.
        return TimeUnit.DAYS.toMinutes(calendar.get(Calendar.DAY_OF_WEEK)) +
                TimeUnit.HOURS.toMinutes(calendar.get(Calendar.HOUR_OF_DAY)) +
                calendar.get(Calendar.MINUTE);
    }

    public static String formatOrderSummary(OrderDto orderDto, Context context) {
        StringBuilder sb = new StringBuilder();
        String newLine = "";
        // items and modifiers must be non-null. newLine is "" before the first line and "\n" after
        // it, so the text never starts with a break.
        for (CartItem oi : orderDto.items) {
            sb.append(newLine);
            sb.append(oi.name);
            sb.append(" (");
            // Quantities over 1 are shown as a count: "Pizza (2 x 8.00)"; a single item is "Pizza
            // (8.00)". Prices have no currency symbol.
            if (oi.quantity > 1) {
                sb.append(oi.quantity);
                sb.append(" x ");
            }
            sb.append(formatPriceNoCurrency(oi.price));
            sb.append(")");
            newLine = "\n";
        }
        for (OrderModifierDto om : orderDto.modifiers) {
            sb.append(newLine);
            sb.append(om.name);
            sb.append(" (");
            if (om.quantity > 1) {
                sb.append(" ");
                sb.append(om.quantity);
                sb.append(" x ");
            }
            sb.append(formatPriceNoCurrency(om.price));
            sb.append(")");
            newLine = "\n";
        }
        // Null options and extraOptions are replaced by empty lists on the DTO itself, so the
        // caller's order object changes.
        if (orderDto.options == null) {
            orderDto.options = new ArrayList<>();
        }
        for (OrderOptionDto oo : orderDto.options) {
            sb.append(formatOrderOption(oo, newLine));
            newLine = "\n";
        }
        if (orderDto.extraOptions == null) {
            orderDto.extraOptions = new ArrayList<>();
        }
        for (OrderOptionDto oo : orderDto.extraOptions) {
            sb.append(formatOrderOption(oo, newLine));
            newLine = "\n";
        }

        String modifiersString = sb.toString();
        // The base-price line is prepended only when at least one line exists; an order with no
        // lines gives "".
        if (!TextUtils.isEmpty(modifiersString)) {
            sb = new StringBuilder();
            sb.append(context.getString(R.string.base_price, formatPriceNoCurrency(orderDto.basePrice)));
            sb.append("\n");
            sb.append(modifiersString);
            return sb.toString();
        } else {
            return modifiersString;
        }
    }

    /**
     * The caller passes the separator, so the first line of the summary has none. The price is
     * always zero, e.g. "Sauce (0.00)".
     */
    private static String formatOrderOption(OrderOptionDto oo, String newLine) {
        StringBuilder sb = new StringBuilder();
        sb.append(newLine);
        sb.append(oo.name);
        sb.append(" (");
        if (oo.quantity > 1) {
            sb.append(" ");
            sb.append(oo.quantity);
            sb.append(" x ");
        }
        sb.append(formatPriceNoCurrency(BigDecimal.ZERO));
        sb.append(")");
        return sb.toString();
    }

    /**
     * Splits time ranges that cross day boundaries into several ranges, one for each day.
     *
     * @param ranges list of opening ranges
     * @return list of single-day opening ranges
     */
    public static List<OpeningPeriodDto> splitRangesByDay(List<OpeningPeriodDto> ranges) {
        // Null in gives null out; buildWeekScheduleMap relies on this to fall through to an empty
        // schedule.
        if (ranges == null) {
            return null;
        }

        // All three calendars use GMT, so day boundaries are GMT midnights, matching
        // formatOpeningInterval.
        Calendar c_from = Calendar.getInstance();
        c_from.setTimeZone(TimeZone.getTimeZone("GMT"));

        Calendar c_to = Calendar.getInstance();
        c_to.setTimeZone(TimeZone.getTimeZone("GMT"));

        Calendar c_tmp = Calendar.getInstance();
        c_tmp.setTimeZone(TimeZone.getTimeZone("GMT"));

        List<OpeningPeriodDto> results = new ArrayList<>();
        for (OpeningPeriodDto range : ranges) {
            c_from.setTime(range.from);
            c_to.setTime(range.to);

            // Only the day of year is compared, not the year. A range that starts and ends on one
            // day with from before to is kept as is.
            if (c_from.get(Calendar.DAY_OF_YEAR) == c_to.get(Calendar.DAY_OF_YEAR) &&
                    c_from.before(c_to)) {
                results.add(range);
                continue;
            }

            OpeningPeriodDto f = new OpeningPeriodDto();
            f.from = c_from.getTime();

            // Pieces are built from the epoch, 1 January 1970 00:00 GMT. Setting DAY_OF_YEAR to
            // the start day plus 1 and subtracting one minute gives 23:59 of the start day in
            // 1970, e.g. day 6 gives 6 January 1970 23:59.
            c_tmp.setTime(new Date(0L));
            c_tmp.set(Calendar.DAY_OF_YEAR, c_from.get(Calendar.DAY_OF_YEAR) + 1);
            c_tmp.add(Calendar.MINUTE, -1);
            f.to = c_tmp.getTime();

            OpeningPeriodDto l = new OpeningPeriodDto();
            // The last piece starts at 00:00 of the end day, also counted from the 1970 epoch.
            c_tmp.setTime(new Date(0L));
            c_tmp.set(Calendar.DAY_OF_YEAR, c_to.get(Calendar.DAY_OF_YEAR));
            l.from = c_tmp.getTime();
            l.to = c_to.getTime();

            results.add(f);
            // A range ending exactly at midnight would leave a zero-length last piece, which is
            // dropped.
            if (!l.from.equals(l.to)) {
                results.add(l);
            }

            // Full days in between run 00:00–23:59 and are appended after the first and last
            // pieces. 6 Jan 22:00 to 8 Jan 02:00 gives [6th 22:00–23:59], [8th 00:00–02:00], [7th
            // 00:00–23:59].
            for (int i = c_from.get(Calendar.DAY_OF_YEAR) + 1; i < c_to.get(Calendar.DAY_OF_YEAR); i++) {
                OpeningPeriodDto m = new OpeningPeriodDto();
                c_tmp.setTime(new Date(0L));
                c_tmp.set(Calendar.DAY_OF_YEAR, i);
                m.from = c_tmp.getTime();
                c_tmp.setTime(new Date(0L));
                c_tmp.set(Calendar.DAY_OF_YEAR, i + 1);
                c_tmp.add(Calendar.MINUTE, -1);
                m.to = c_tmp.getTime();

                results.add(m);
            }
        }

        return results;
    }

    public static BigDecimal percentOf(BigDecimal total, BigDecimal valueInPercent) {
        // Both arguments must be non-null. Dividing by 100 always terminates, so divide without a
        // MathContext does not throw, and scales add on multiply: 80.00 and 15 give 0.15 × 80.00 =
        // 12.0000.
        return total.multiply(valueInPercent.divide(HUNDRED));
    }

    public static int getCardIconRes(String number) {
        int iconId = R.drawable.ic_payment_card;
        // Empty input or a single character gets the generic card icon.
        if (TextUtils.isEmpty(number) || number.length() < 2) {
            return iconId;
        }
        String num = number.substring(0, 2);
        // The first two characters must be digits, otherwise the generic icon is returned.
        if (!num.matches("\\d+")) {
            return R.drawable.ic_payment_card;
        }

        // The one-digit check runs before the length check below, so a bare "42" already maps to
        // Visa.
        if (number.startsWith("4")) {
            // Visa: prefix 4
            return R.drawable.logo_card_visa;
        }

        // Any other two-character number has too little to go on and gets the generic icon.
        if (number.length() <= 2) {
            return R.drawable.ic_payment_card;
        }

        // iNum is the first two digits, e.g. 54 for "5412…"; later checks test ranges and values
        // of it.
        int iNum = Integer.valueOf(num);

        if (iNum >= 51 && iNum <= 55) {
            // MasterCard: prefix 51-55
            return R.drawable.logo_card_master;
        }

        if (iNum == 36 || iNum == 38) {
            // Diners Club: prefix 36 or 38
            return R.drawable.ic_card_dinners_club;
        }

        // Discover: prefix 65 or 6011
        if (iNum == 65 || number.startsWith("6011")) {
            return R.drawable.logo_card_discover;
        }

        if (iNum == 35) {
            // JCB: prefix 35
            return R.drawable.logo_card_jcb;
        }

        if (iNum == 34 || iNum == 37) {
            // American Express: prefix 34 or 37
            return R.drawable.logo_card_amex;
        }

        // No prefix matched, so the generic icon is returned.
        return iconId;
    }

    public static String formatCoordinates(Double latitude, Double longitude) {
        // A null side formats as "", so the result can start or end with a space.
        return formatLatitude(latitude) + " " + formatLongitude(longitude);
    }

    /**
     * Calculate how much time remains until the next opening status change
     * from the moment of now time in minutes
     * return (null if none) or time span in minutes and true/false for closing/opening
     */
    public static TimeDistance findNextOpeningChange(Calendar now, int gmtOffsetMinutes, List<OpeningPeriodDto> weeklyOpen) {
        // Changes the zone of the caller's Calendar. The offset goes through formatGmtOffset, so
        // it is truncated to whole 10 minutes. Periods are read in UTC, so stored UTC wall times
        // are compared with the store's local wall time.
        now.setTimeZone(TimeZone.getTimeZone(DateFormatter.formatGmtOffset(gmtOffsetMinutes)));
        long minutesOfWeekNow = DateFormatter.minutesOfWeek(now);

        Calendar c_from = Calendar.getInstance();
        c_from.setTimeZone(TimeZone.getTimeZone("UTC"));

        Calendar c_to = Calendar.getInstance();
        c_to.setTimeZone(TimeZone.getTimeZone("UTC"));

        TimeDistance nearestTime = null;
        if (weeklyOpen != null) {
            for (OpeningPeriodDto day : weeklyOpen) {
                c_from.setTime(day.from);
                c_to.setTime(day.to);

                long minutesOfWeekStart = minutesOfWeek(c_from);
                long minutesOfWeekEnd = minutesOfWeek(c_to);

                // Only strictly positive gaps count, and the smallest gap wins. Now Monday 10:00
                // (3480) with a Monday 09:00–17:00 period: the start gap is -60 and skipped, the
                // end gap is 3900 - 3480 = 420, so the result is closing in 420 minutes.
                long timeDiffStart = minutesOfWeekStart - minutesOfWeekNow;
                if (timeDiffStart > 0 && (nearestTime == null || timeDiffStart < nearestTime.getDuration())) {
                    nearestTime = new TimeDistance(false, timeDiffStart, c_from.getTime());
                }
                long timeDiffEnd = minutesOfWeekEnd - minutesOfWeekNow;
                // The end is tested after the start with a strict "<", so when the two gaps are
                // equal the opening found first is kept.
                if (timeDiffEnd > 0 && (nearestTime == null || timeDiffEnd < nearestTime.getDuration())) {
                    nearestTime = new TimeDistance(true, timeDiffEnd, c_to.getTime());
                }
            }
        }

        // Returns null when the list is null or empty, or when no change lies after now before the
        // week's end.
        return nearestTime;
    }

    private static String formatCoordinateDms(Double value) {
        // The sign is dropped; formatLatitude and formatLongitude add the hemisphere letter.
        // 51.5074 gives 51°, then 0.5074 × 60 = 30.44 gives 30', then 0.44 × 60 = 26.6 rounds to
        // 27".
        double absoluteValue = Math.abs(value);
        Double degrees = absoluteValue;
        String coordinateStr = degrees.intValue() + "°";
        Double minutesDouble = (absoluteValue - degrees.intValue()) * 60.0d;
        Integer minutes = minutesDouble.intValue();

        coordinateStr += minutes + "'";

        // Seconds are taken from what is left after whole minutes and rounded with Math.round,
        // half-up.
        Double secondsDouble = (minutesDouble - minutes.intValue()) * 60.0d;
        int seconds = (int) Math.round(secondsDouble);

        coordinateStr += seconds + "\"";

        return coordinateStr;
    }

    public static String formatLongitude(Double longitude) {
        String longitudeStr = "";
        if (longitude != null) {
            // Zero and positive values are East: -0.1278 gives 0°7'40"W.
            String EorW = longitude < 0 ? "W" : "E";
            longitudeStr = formatCoordinateDms(longitude) + EorW;
        }
        return longitudeStr;
    }

    public static String formatLatitude(Double latitude) {
        String latitudeStr = "";
        if (latitude != null) {
            // Zero and positive values are North, negative are South.
            String NorS = latitude < 0 ? "S" : "N";
            latitudeStr = formatCoordinateDms(latitude) + NorS;
        }
        return latitudeStr;
    }

    public static List<OpeningPeriodDto> mergeOverlappingRanges(List<OpeningPeriodDto> ranges) {
        if (ranges == null) {
            return null;
        }

        List<OpeningPeriodDto> results = new ArrayList<>();

        // The list is copied but the DTOs are shared, so merged ranges change the from/to of the
        // caller's objects.
        List<OpeningPeriodDto> nowRanges = new ArrayList<>(ranges);
        Calendar c_tmp = Calendar.getInstance();

        for (int i = 0; i < nowRanges.size(); i++) {
            OpeningPeriodDto range = nowRanges.get(i);
            Iterator<OpeningPeriodDto> iNowRanges = nowRanges.iterator();
            while (iNowRanges.hasNext()) {
                OpeningPeriodDto nrange = iNowRanges.next();
                // Absorbs a range whose start lies strictly inside the current one, stretching the
                // current end when needed: 09:00–12:00 with 11:00–14:00 becomes 09:00–14:00.
                if (nrange.from.after(range.from) &&
                        nrange.from.before(range.to)) {
                    if (nrange.to.after(range.to)) {
                        range.to = nrange.to;
                    }
                    iNowRanges.remove();
                    continue;
                }
                // The mirror case: a range whose end lies strictly inside the current one pulls
                // the current start earlier when needed.
                if (nrange.to.after(range.from) &&
                        nrange.to.before(range.to)) {
                    if (nrange.from.before(range.from)) {
                        range.from = nrange.from;
                    }
                    iNowRanges.remove();
                    continue;
                }
                // A range starting less than two seconds after the current end is also joined, so
                // 09:00–12:00 and 12:00–15:00 become 09:00–15:00. The current range never matches
                // itself because every test uses strict bounds.
                c_tmp.setTime(nrange.from);
                c_tmp.add(Calendar.SECOND, -2);
                if (c_tmp.getTime().after(range.from) &&
                        c_tmp.getTime().before(range.to)) {
                    if (nrange.to.after(range.to)) {
                        range.to = nrange.to;
                    }
                    iNowRanges.remove();
                    continue;
                }

                // The mirror case: a range ending less than two seconds before the current start
                // is joined.
                c_tmp.setTime(nrange.to);
                c_tmp.add(Calendar.SECOND, 2);

                if (c_tmp.getTime().after(range.from) &&
                        c_tmp.getTime().before(range.to)) {
                    if (nrange.from.before(range.from)) {
                        range.from = nrange.from;
                    }
                    iNowRanges.remove();
                }
            }
            // A kept range merged into this one is gone from both lists, and i follows the shift.
            i = nowRanges.indexOf(range);
            // Drops earlier results that this pass has just absorbed before adding the grown
            // range.
            results.retainAll(nowRanges);
            results.add(range);
        }
        return results;
    }

    /**
     * The symbol comes from Currency.getSymbol in the default locale. The numbers round half-up
     * with no decimals, so 9.5 and 20 give "10-20" followed by a space and the symbol.
     */
    private static String formatRangeWithCurrency(BigDecimal from, BigDecimal to, CurrencyCode currency) {
        if (currency == null) {
            return formatRange(from, to);
        }
        return String.format(Locale.US, "%.0f-%.0f %s", from, to, Currency.getInstance(currency.name()).getSymbol());
    }

    private static String formatRange(BigDecimal from, BigDecimal to) {
        return String.format(Locale.US, "%.0f-%.0f", from, to);
    }

    public static String formatAmountTrimmed(BigDecimal amount, boolean roundToHalf) {
        // intValue truncates, so 0.999 counts as below 1 and keeps two decimals. Half-even
        // rounding gives 0.125 → "0.12", 2.5 → "2" and 3.5 → "4", after which trailing zeros are
        // stripped: 0.50 → "0.5".
        if (roundToHalf && amount != null) {
            if (amount.intValue() < 1) {
                amount = amount.setScale(2, BigDecimal.ROUND_HALF_EVEN);
            } else {
                amount = amount.setScale(0, BigDecimal.ROUND_HALF_EVEN);
            }
        }
        return StringUtils.defaultIfNull(amount, BigDecimal.ZERO).stripTrailingZeros().toPlainString();
    }

    public static String formatPromoConditions(PersonalPromo promo, Context context) {
        if (context == null || promo == null || promo.type == null) {
            return null;
        }

        List<String> conditions = new ArrayList<>();
        // The "applies on" header is always the first line, even when no condition follows.
        conditions.add(context.getString(R.string.promo_applies_on));

        // When a scope is present, only its categories and items are listed, in short form; set
        // items, reference lists, excluded items and the minimum sum are not shown.
        if (promo.scope != null) {
            PromoScopeDto promoScopeDto = promo.scope;
            if (!StringUtils.isEmpty(promoScopeDto.categories)) {
                StringBuilder sb = new StringBuilder();
                sb.append(TextUtils.join(", ", formatPromoItemNames(context, promo.scope.categories, true)));
                conditions.add(context.getString(R.string.promo_relevant_categories, sb.toString()));
            }
            if (!StringUtils.isEmpty(promo.scope.items)) {
                StringBuilder sb = new StringBuilder();
                sb.append(TextUtils.join(", ", formatPromoItemNames(context, promo.scope.items, true)));
                conditions.add(context.getString(R.string.promo_relevant_items, sb.toString()));
            }
        } else {
            // Set items and extra items are merged into one line in the long "name xN" form,
            // including any already-purchased suffix.
            if ((promo.setItems != null && !promo.setItems.isEmpty()) || (promo.setExtraItems != null && !promo.setExtraItems.isEmpty())) {
                StringBuilder sb = new StringBuilder();
                List<String> combinedNames = new ArrayList<>();
                combinedNames.addAll(formatPromoItemNames(context, promo.setItems, false));
                combinedNames.addAll(formatPromoItemNames(context, promo.setExtraItems, false));
                sb.append(TextUtils.join(", ", combinedNames));
                conditions.add(context.getString(R.string.promo_relevant_set, sb.toString()));
            }

            if (promo.categories != null && !promo.categories.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                ArrayList<String> names = new ArrayList<>();
                for (PromoReferenceDto ref : promo.categories) {
                    names.add(ref.name);
                }
                sb.append(TextUtils.join(", ", names));
                conditions.add(context.getString(R.string.promo_relevant_categories, sb.toString()));
            }
            if (promo.items != null && !promo.items.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                ArrayList<String> names = new ArrayList<>();
                for (PromoReferenceDto ref : promo.items) {
                    names.add(ref.name);
                }
                sb.append(TextUtils.join(", ", names));
                conditions.add(context.getString(R.string.promo_relevant_items, sb.toString()));
            }

            // The all-items line appears only when none of the four lists has entries; excluded
            // items are still listed after it.
            if ((promo.categories == null || promo.categories.isEmpty()) &&
                    (promo.items == null || promo.items.isEmpty()) &&
                    (promo.setItems == null || promo.setItems.isEmpty()) &&
                    (promo.setExtraItems == null || promo.setExtraItems.isEmpty())) {
                conditions.add(context.getString(R.string.promo_relevant_all_items));
            }

            if (promo.excludedItems != null && !promo.excludedItems.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                ArrayList<String> names = new ArrayList<>();
                for (PromoReferenceDto ref : promo.excludedItems) {
                    names.add(ref.name);
                }
                sb.append(TextUtils.join(", ", names));
                conditions.add(context.getString(R.string.promo_relevant_excluded_items, sb.toString()));
            }

            // A zero minimum sum is left out. Otherwise promo.tenant must be non-null, and zero
            // cents are dropped, e.g. "£10".
            if (promo.minSum != null && promo.minSum.compareTo(BigDecimal.ZERO) != 0) {
                conditions.add(context.getString(R.string.promo_from_sum, formatPrice(promo.minSum, promo.tenant.currency, true)));
            }
        }

        return TextUtils.join("\n", conditions);
    }


    public static Date parseIsoDate(String isoDate) {
        // On failure the current time is returned, as in formatIsoDateString. The static parser is
        // shared with formatIsoDate.
        Date modifiedDate = new Date();
        try {
            modifiedDate = isoDateFormat.parse(isoDate);
        } catch (ParseException e) {
            Logger.logException(e);
        }
        return modifiedDate;
    }

    public static String formatDateWithoutYear(Date date) {
        if (date == null) {
            return null;
        }

        // In the UK region the UK MEDIUM pattern is the one stripped of its year.
        Locale resLocale = Locale.getDefault();
        if (ResourceFormatter.isUkRegion(Application.getInstance().getApplicationContext())) {
            resLocale = Locale.UK;
        }

        // Formats date like June 13/June 13
        SimpleDateFormat dateInstance = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, resLocale);
        dateInstance.toLocalizedPattern();
        // Removes runs of 'Y', 'y', the year words 'г', 'ж' and 'р', and of '.' or ',' that no
        // pattern letter follows, with up to one non-word character on each side: "MMM d, y"
        // becomes "MMM d", "dd.MM.y" "dd.MM" and "y 'ж'. dd MMM" "dd MMM".
        String dateFormatTemplate = dateInstance.toPattern().replaceAll("\\W?(?:[Yyгжр]|[.,](?![A-Za-z]))+\\W?", "");

        // The pattern comes from resLocale, but month names are rendered in the default locale.
        return new SimpleDateFormat(dateFormatTemplate, Locale.getDefault()).format(date);
    }

    public static Date parseDateSafe(String dateString, boolean isUtc) {
        // Null or empty input gives null, and a parse failure also gives null instead of throwing.
        // Input must match the SHORT style, e.g. "13/06/2012" for the UK. With isUtc the result is
        // midnight UTC instead of device midnight.
        if (TextUtils.isEmpty(dateString)) {
            return null;
        }
        try {
            Locale locale = Locale.getDefault();
            if (ResourceFormatter.isUkRegion(Application.getInstance().getApplicationContext())) {
                locale = Locale.UK;
            }
            DateFormat parser = DateFormat.getDateInstance(DateFormat.SHORT, locale);
            if (isUtc) {
                parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            return parser.parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * value must be non-null; the region picks the UK or default MEDIUM date format.
     */
    public static String formatShortDate(Date value) {
        if (ResourceFormatter.isUkRegion(Application.getInstance().getApplicationContext())) {
            return shortDateFormatUk.format(value);
        }
        return shortDateFormat.format(value);
    }

    public static String formatGmtOffset(Integer gmtOffset) {
        String stdOffset = "GMT";
        if (gmtOffset != null) {
            // The magnitude is truncated down to a multiple of 10 before being split: 330 gives
            // "GMT+05:30", -127 becomes 120 and gives "GMT-02:00", 0 gives "GMT+00:00", and null
            // gives plain "GMT". TimeZone.getTimeZone accepts these custom IDs.
            long offsetDigits = Math.abs(gmtOffset) / 10 * 10;
            long hrs = TimeUnit.MINUTES.toHours(offsetDigits);
            long min = offsetDigits - TimeUnit.HOURS.toMinutes(hrs);
            stdOffset = String.format(Locale.US, "GMT%s%02d:%02d",
                    gmtOffset < 0 ? "-" : "+",
                    hrs,
                    min);
        }
        return stdOffset;
    }

    public static String formatIsoDate(Date date) {
        if (date == null) {
            return null;
        }

        // Formatted in UTC, e.g. "2012-06-13T08:59:00Z".
        return isoDateFormat.format(date);
    }

    public static String formatOpeningHours(List<OpeningPeriodDto> weeklyOpen) {

        // Null or empty gives the day-off string. There is no merge or split: one line per period,
        // in list order.
        if (weeklyOpen == null || weeklyOpen.isEmpty()) {
            return Application.getInstance().getString(R.string.day_off);
        }

        boolean f24 = android.text.format.DateFormat.is24HourFormat(Application.getInstance());

        List<String> intervals = new ArrayList<>();
        for (OpeningPeriodDto period : weeklyOpen) {
            intervals.add(formatOpeningInterval(period, f24));
        }

        return TextUtils.join("\n", intervals);
    }

    public static String formatWholeNumber(BigDecimal value) {
        if (value == null || value.compareTo(BigDecimal.ZERO) == 0) {
            return "0";
        }
        // The "#" pattern has no grouping and no decimals and rounds half-even: 2.5 gives "2", 3.5
        // gives "4", 1234.7 gives "1235".
        DecimalFormat decimalFormat = new DecimalFormat("#");
        return decimalFormat.format(value);
    }

    public static String truncateToEightChars(String string) {
        // The string must have at least eight characters, or substring throws
        // StringIndexOutOfBoundsException.
        return string.substring(0, 8);
    }

    public static String formatDateMedium(Date d, boolean isUtc) {
        if (d == null) {
            return null;
        }
        // Uses the SHORT date style. With isUtc an instant of 13 June 23:30 UTC shows 13 June,
        // while a device at UTC+3 would otherwise show 14 June.
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, ResourceFormatter.isUkRegion(Application.getInstance().getApplicationContext()) ? Locale.UK : Locale.getDefault());
        if (isUtc) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format.format(d);
    }

    public static String formatDateTimeMedium(Date d, boolean isUtc) {
        if (d == null) {
            return null;
        }
        // Same zone handling as formatDateMedium, with a SHORT time added after the date.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, ResourceFormatter.isUkRegion(Application.getInstance().getApplicationContext()) ? Locale.UK : Locale.getDefault());
        if (isUtc) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format.format(d);
    }

    /**
     * Expects "MM/YY". The year is added to 2000, the day is the month's first and the time comes
     * from the epoch instant in the device zone, so "12/25" falls in December 2025. Non-numeric
     * parts throw NumberFormatException; other shapes return null.
     */
    public static Date parseCardExpiry(String expiry) {
        if (!TextUtils.isEmpty(expiry)) {
            String[] strings = expiry.split("/");
            if (strings.length == 2) {
                String monthString = strings[0];
                String yearString = strings[1];
                Calendar c = Calendar.getInstance();
                c.setTime(new Date(0));
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.YEAR, 2000);
                // Calendar is lenient by default, so month 13 rolls into January of the next year:
                // "13/25" gives January 2026.
                c.set(Calendar.MONTH, Integer.valueOf(monthString) - 1);
                c.add(Calendar.YEAR, Integer.valueOf(yearString));
                return c.getTime();
            }
        }
        return null;
    }

    public static String formatDateRange(Date startDate, Date endDate, Context context) {
        String formatString = "";
        // The start part is followed by a space, so a start alone leaves a trailing space, and
        // both null give "". Dates use "d MMMM yyyy", e.g. "13 June 2012". Here the region check
        // uses the passed context.
        if (startDate != null) {
            formatString += context.getString(R.string.from_date_range,
                    ResourceFormatter.isUkRegion(context) ? longDateFormatUk.format(startDate) : longDateFormat.format(startDate));
            formatString += " ";
        }
        if (endDate != null) {
            formatString += context.getString(R.string.to_date_range,
                    ResourceFormatter.isUkRegion(context) ? longDateFormatUk.format(endDate) : longDateFormat.format(endDate));
        }
        return formatString;
    }

    public static String formatWeight(Context context, BigDecimal quantity, MeasureUnit measureUnit) {
        // Null or zero quantity gives "".
        if (quantity == null || quantity.compareTo(BigDecimal.ZERO) == 0) {
            return "";
        }

        String weight;
        // Any other non-null unit is treated as kilograms: below 1 it shows grams, so 0.25 gives
        // "250" with the gram abbreviation; otherwise it shows kilograms.
        if (measureUnit != null && measureUnit != MeasureUnit.KG_KILOGRAM && measureUnit != MeasureUnit.GRM_GRAM) {
            if (quantity.intValue() < 1) {
                weight = String.format("%s %s", formatDecimalTrimmed(quantity.multiply(THOUSAND)), context.getString(MeasureUnit.GRM_GRAM.abbreviationRes));
            } else {
                weight = String.format("%s %s", formatDecimalTrimmed(quantity), context.getString(MeasureUnit.KG_KILOGRAM.abbreviationRes));
            }
        } else {
            if (measureUnit == MeasureUnit.GRM_GRAM) {
                // Grams up to and including 1000 stay in grams (1000 gives "1000"); above that
                // they are divided into kilograms (1500 gives "1.5"). Dividing by 1000 is always
                // exact.
                if (quantity.compareTo(THOUSAND) <= 0) {
                    weight = String.format("%s %s", formatDecimalTrimmed(quantity), context.getString(MeasureUnit.GRM_GRAM.abbreviationRes));
                } else {
                    weight = String.format("%s %s", formatDecimalTrimmed(quantity.divide(THOUSAND)), context.getString(MeasureUnit.KG_KILOGRAM.abbreviationRes));
                }
            } else {
                // Kilograms below 1 switch to grams: 0.25 gives "250". A null unit always shows
                // kilograms, so 0.25 with no unit gives "0.25".
                if (quantity.intValue() < 1 && measureUnit == MeasureUnit.KG_KILOGRAM) {
                    weight = String.format("%s %s", formatDecimalTrimmed(quantity.multiply(THOUSAND)), context.getString(MeasureUnit.GRM_GRAM.abbreviationRes));
                } else {
                    weight = String.format("%s %s", formatDecimalTrimmed(quantity), context.getString(MeasureUnit.KG_KILOGRAM.abbreviationRes));
                }
            }
        }
        return weight;
    }

    public static String formatAddressLine(AddressModel addressModel) {
        if (addressModel == null) {
            return null;
        }
        List<String> components = new ArrayList<>();
        // The apartment is shown through the address_template_apt format and details as given,
        // joined with ", "; if neither is set the result is null.
        if (!TextUtils.isEmpty(addressModel.apartment)) {
            components.add(String.format(Application.getInstance().getString(R.string.address_template_apt), addressModel.apartment));
        }
        if (!TextUtils.isEmpty(addressModel.details)) {
            components.add(addressModel.details);
        }
        if (components.size() > 0) {
            return TextUtils.join(", ", components);
        }
        return null;
    }

    public static String formatPaymentStatus(boolean success, String status, Context context) {
        // The text is chosen only by the success flag.
        return success ? context.getString(R.string.status_success_payment) : context.getString(R.string.status_failed_payment);
    }

    public static boolean isSameDay(final Calendar cal1, final Calendar cal2) {
        // Both calendars are required. Era, year and day of year are each read in that calendar's
        // own zone, so one instant can count as different days in two zones.
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    public static boolean isOpenAt(Date date, TimeZone timeZone, List<OpeningPeriodDto> openingPeriods, boolean considerAllTypes, OrderDto2.FilterType orderType) {
        if (openingPeriods == null || openingPeriods.isEmpty()) {
            return false;
        }

        // A null date means now, and a null zone means UTC.
        date = (date == null) ? new Date() : date;
        timeZone = (timeZone == null) ? TimeZone.getTimeZone("UTC") : timeZone;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        calendar.setTime(date);
        long minutesOfWeekNow = minutesOfWeek(calendar);

        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));

        for (OpeningPeriodDto openingPeriod : openingPeriods) {
            // Unless considerAllTypes is set, only periods whose orderType equals the given one
            // count; a null orderType matches periods whose orderType is null.
            if (!considerAllTypes && !(orderType == openingPeriod.orderType)) {
                continue;
            }

            fromCalendar.setTime(openingPeriod.from);
            toCalendar.setTime(openingPeriod.to);

            long minutesOfWeekStart = minutesOfWeek(fromCalendar);
            long minutesOfWeekEnd = minutesOfWeek(toCalendar);

            // Both bounds are strict. For Monday 09:00–17:00 (3420 to 3900), 09:00 and 17:00 are
            // closed and 09:01 is open.
            if (minutesOfWeekNow > minutesOfWeekStart && minutesOfWeekNow < minutesOfWeekEnd) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same formatters and region choice as formatShortDate; value must be non-null.
     */
    public static String formatShortDateLocal(Date value) {
        if (ResourceFormatter.isUkRegion(Application.getInstance().getApplicationContext())) {
            return shortDateFormatUk.format(value);
        }
        return shortDateFormat.format(value);
    }

    /**
     * Same formatters and region choice as formatDateTimeValue; value must be non-null.
     */
    public static String formatDateTimeLocal(Date value) {
        if (ResourceFormatter.isUkRegion(Application.getInstance().getApplicationContext())) {
            return dateTimeFormatUk.format(value);
        }
        return dateTimeFormat.format(value);
    }


    public static String formatAddressTitle(AddressModel addressModel) {
        if (addressModel == null) {
            return Application.getInstance().getString(R.string.address_title_unknownAddress);
        }

        // Fallback order is title, then formatted address, then coordinates in degrees, minutes
        // and seconds, then the unknown-address string.
        String title = addressModel.getTitle();
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        if (!TextUtils.isEmpty(addressModel.formattedAddress)) {
            return addressModel.formattedAddress;
        }
        if (addressModel.hasCoordinates()) {
            return formatCoordinates(addressModel.latitude, addressModel.longitude);
        }

        return Application.getInstance().getString(R.string.address_title_unknownAddress);
    }

}
