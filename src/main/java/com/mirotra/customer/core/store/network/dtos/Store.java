/*
 * Gson DTO for a store, with helpers that turn its optional fields into answers about ordering,
 * payment and opening hours. Boxed flags left null by the server read as false through their
 * getters, and canCreateOrder falls back to AppConfig for prohibitOrderCreation. Opening checks
 * merge general and per-service-type hours and evaluate them in the store's own time zone through
 * DisplayFormatter.isOpenAt, and getServiceType builds on those checks to pick a service type for
 * a date. Equality and hashing use only id.
 */
package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.misc.GeoLocation;
import com.mirotra.customer.core.common.models.PaymentProcessorStatus;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.payment.processors.BasePaymentProcessor;

import location.LocationUtils;
import config.AppConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class Store {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("image")
    public Photo image;

    @SerializedName("tenant")
    public StoreDto tenant;

    @SerializedName("type")
    public StoreType type;

    @SerializedName("rating")
    public Float rating;

    @SerializedName("address")
    public StoreAddressDto address;

    @SerializedName("prohibitOrderCreation")
    public Boolean prohibitOrderCreation;

    @SerializedName("phone")
    public String phone;

    @SerializedName("email")
    public String email;

    @SerializedName("minAverageReceipt")
    public BigDecimal minAverageReceipt;

    @SerializedName("maxAverageReceipt")
    public BigDecimal maxAverageReceipt;

    @SerializedName("paymentProcessorType")
    public PaymentProcessorStatus paymentProcessorType;

    @SerializedName("url")
    public String url;

    @SerializedName("timeZone")
    public Integer timeZone;

    @SerializedName("showPromoCampaigns")
    public Boolean showPromoCampaigns;

    @SerializedName("showFutureMenu")
    public Boolean showFutureMenu;

    @SerializedName("partySizeEnabled")
    public Boolean partySizeEnabled;

    @SerializedName("deliveryMoneyChangeEnabled")
    public Boolean deliveryMoneyChangeEnabled;

    @SerializedName("showNewItems")
    public Boolean showNewItems;

    @SerializedName("showPopularItems")
    public Boolean showPopularItems;

    @SerializedName("openHours")
    public List<OpeningPeriodDto> openHours;

    @SerializedName("openHoursByServiceType")
    public List<OpeningPeriodDto> openHoursByServiceType;

    @SerializedName("supportedPaymentTypes")
    public List<OrderServiceType> supportedPaymentTypes;

    @SerializedName("serviceTypes")
    public List<StoreServiceType> serviceTypes;

    /**
     * Short form of the id, as produced by DisplayFormatter.truncateToEightChars.
     */
    public String encodeId() {
        return DisplayFormatter.truncateToEightChars(this.id);
    }

    /**
     * True as soon as any entry is enabled and has a payment type set; a null list gives false.
     */
    public boolean hasEnabledPaymentType() {
        boolean res = false;
        if (this.supportedPaymentTypes != null) {
            for (OrderServiceType ost : this.supportedPaymentTypes) {
                if (ost.enabled && ost.paymentType != null) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    public boolean hasEnabledServiceType() {
        boolean res = false;
        if (this.serviceTypes != null) {
            for (StoreServiceType sst : this.serviceTypes) {
                if (sst.enabled && sst.type != null) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * An explicit server flag wins over AppConfig.defaultProhibitOrderCreation, and an enabled
     * service type is also required. With the flag null, the default false and one enabled
     * delivery entry, ordering is allowed; with the flag true it is not, whatever the service
     * types are.
     */
    public boolean canCreateOrder() {
        return !(prohibitOrderCreation != null ? prohibitOrderCreation : AppConfig.defaultProhibitOrderCreation)
            && hasEnabledServiceType();
    }

    @SerializedName("orderNotesDisabled")
    public Boolean orderNotesDisabled;

    @SerializedName("onlyAsapOrderTime")
    public Boolean onlyAsapOrderTime;

    @SerializedName("subCategoriesEnabled")
    public Boolean subCategoriesEnabled;

    @SerializedName("skipCategories")
    public Boolean skipCategories;

    @SerializedName("itemSelfScanEnabled")
    public Boolean itemSelfScanEnabled;

    @SerializedName("scanButtonEnabled")
    public Boolean scanButtonEnabled;

    /**
     * These getters read a missing server flag as false.
     */
    public boolean isOrderNotesDisabled() {
        return orderNotesDisabled != null ? orderNotesDisabled : false;
    }

    public boolean isOnlyAsapOrderTime() {
        return onlyAsapOrderTime != null ? onlyAsapOrderTime : false;
    }

    public boolean isSkipCategories() {
        return skipCategories != null ? skipCategories : false;
    }

    public boolean isItemSelfScanEnabled() {
        return itemSelfScanEnabled != null ? itemSelfScanEnabled : false;
    }

    public boolean isScanButtonEnabled() {
        return scanButtonEnabled != null ? scanButtonEnabled : false;
    }

    /**
     * A missing processor type is treated as DISABLED_PROCESSOR instead of failing on null.
     */
    public BasePaymentProcessor getPaymentProcessor() {
        return (paymentProcessorType != null ? paymentProcessorType : PaymentProcessorStatus.DISABLED_PROCESSOR)
            .getPaymentProcessor();
    }

    /**
     * Keeps the service types whose hours cover date, in list order; null when the store has no
     * serviceTypes.
     */
    private List<StoreServiceType> getServiceTypesOn(Date date) {
        if (this.serviceTypes == null) {
            return null;
        }
        ArrayList<StoreServiceType> res = new ArrayList<>();
        for (StoreServiceType sst : this.serviceTypes) {
            if (isOpenFor(date, sst.type)) {
                res.add(sst);
            }
        }
        return res;
    }

    @SerializedName("isFavorite")
    public Boolean isFavorite;

    /**
     * timeZone holds an offset that DisplayFormatter.formatGmtOffset turns into a zone id;
     * TimeZone.getTimeZone gives GMT for any id it cannot parse.
     */
    public TimeZone getTimeZone() {
        return TimeZone.getTimeZone(DisplayFormatter.formatGmtOffset(this.timeZone));
    }

    /**
     * Defaults to TAKE_OUT, including when serviceTypes is null. Otherwise the first entry in list
     * order that is open at date, enabled and has a type wins. getServiceTypesOn does not check
     * enabled, so that check happens here.
     */
    public OrderDto2.FilterType getServiceType(Date date) {
        OrderDto2.FilterType res = OrderDto2.FilterType.TAKE_OUT;
        List<StoreServiceType> openServiceTypes = getServiceTypesOn(date);
        if (openServiceTypes == null) {
            return res;
        }
        for (StoreServiceType sst : openServiceTypes) {
            if (sst.enabled) {
                if (sst.type != null) {
                    res = sst.type;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Needs a non-null address. Returns null when no location is given or the address has none;
     * otherwise it returns the distance that LocationUtils' objects report between the two points.
     */
    public Float distanceFrom(GeoLocation geoLocation) {
        if (geoLocation != null && address.hasLocation()) {
            return LocationUtils.create(geoLocation.getLatitude(), geoLocation.getLongitude())
                .distanceTo(LocationUtils.create(address.latitude, address.longitude));
        }
        return null;
    }

    public StoreDto getTenant() {
        return tenant;
    }

    public boolean isOpenNow() {
        return isOpen(new Date());
    }

    /**
     * isOpen and isOpenFor share DisplayFormatter.isOpenAt and differ only in the boolean flag and
     * the service type they pass.
     */
    public boolean isOpen(Date date) {
        return DisplayFormatter.isOpenAt(date, this.getTimeZone(), this.getOpenHours(), true, null);
    }

    public boolean isOpenFor(Date date, OrderDto2.FilterType filterType) {
        return DisplayFormatter.isOpenAt(date, this.getTimeZone(), this.getOpenHours(), false, filterType);
    }

    /**
     * Builds a new list of general hours followed by per-service-type hours. When both are missing
     * or empty it returns null rather than an empty list, and isOpenAt receives that null as is.
     */
    public List<OpeningPeriodDto> getOpenHours() {
        List<OpeningPeriodDto> openingPeriods = new ArrayList<>();
        if (this.openHours != null && !this.openHours.isEmpty()) {
            openingPeriods.addAll(this.openHours);
        }
        if (this.openHoursByServiceType != null && !this.openHoursByServiceType.isEmpty()) {
            openingPeriods.addAll(this.openHoursByServiceType);
        }
        return openingPeriods.size() > 0 ? openingPeriods : null;
    }

    /**
     * Matches one payment type; an entry of that type that is disabled does not count.
     */
    public boolean supportsPaymentType(OrderDto2.PaymentType paymentType) {
        if (supportedPaymentTypes != null) {
            for (OrderServiceType ost : supportedPaymentTypes) {
                if (ost.enabled && ost.paymentType == paymentType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only enabled entries count, and a null serviceTypes gives false.
     */
    public boolean supportsServiceType(OrderDto2.FilterType orderType) {
        if (serviceTypes != null) {
            for (StoreServiceType sst : serviceTypes) {
                if (sst.enabled && sst.type == orderType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Identity is the id alone, matching equals; two stores with null ids are equal and both hash
     * to 0.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Store store = (Store) o;
        return Objects.equals(id, store.id);
    }

    /**
     * Needs a non-null type on each entry; null when the store has no serviceTypes. Unlike
     * supportsServiceType, it ignores the enabled flag.
     */
    public StoreServiceType findServiceType(OrderDto2.FilterType orderType) {
        if (serviceTypes == null) {
            return null;
        }
        for (int i = 0; i < serviceTypes.size(); i++) {
            StoreServiceType serviceType = serviceTypes.get(i);
            if (serviceType.type.equals(orderType)) {
                return serviceType;
            }
        }
        return null;
    }

}
