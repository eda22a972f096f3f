/*
 * Extends Store with the fields of the detailed store payload and helpers built on them. Tips are
 * trimmed to a zero option plus positive percentages. Delivery zones fall back to one zone made
 * from store-level prices when delivery is offered. Online payment depends on canCreateOrder, a
 * processor hash, mobile payment support and a matching processor type that is not disabled.
 * Reservation spacing and floor-plan table lookup also live here.
 */
package com.mirotra.customer.core.store.network.dtos;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.common.models.PaymentProcessorStatus;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.order.network.dtos.TipOption;
import com.mirotra.customer.core.promo.network.dto.PromoDto;

import floorplan.FloorPlan;
import floorplan.FloorTable;

import tips.TipSetting;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class StoreDetails extends Store {

    /**
     * Interval between reservations in seconds. Is optional.
     * If not specified then the default value (4 hours) is used.
     */
    @SerializedName("reservationIntervalInSeconds")
    public Integer reservationIntervalInSeconds;

    /** The store's items, when the server sends them with the store. */
    @SerializedName("items")
    public List<Object> items;

    @SerializedName("promotionalCampaigns")
    public List<PromoDto> promotionalCampaigns;

    @SerializedName("deliveryZones")
    public List<AddressDto> deliveryZones;

    @SerializedName("paymentProcessorHash")
    public String paymentProcessorHash;

    @SerializedName("minimumSumForDelivery")
    public BigDecimal minimumSumForDelivery;

    @SerializedName("minimumSumForFreeDelivery")
    public BigDecimal minimumSumForFreeDelivery;

    @SerializedName("deliveryPrice")
    public BigDecimal deliveryPrice;

    @SerializedName("floorPlans")
    public List<FloorPlan> floorPlans;

    @SerializedName("imageCount")
    public Integer imageCount;

    @SerializedName("tipSetting")
    public TipSetting tipSetting;

    @SerializedName("tenantPoints")
    public Integer tenantPoints;

    @SerializedName("relatedImages")
    public List<Photo> relatedImages;

    @SerializedName("priceIncludesTax")
    public Boolean priceIncludesTax;

    @SerializedName("qrMenuEnabled")
    public Boolean qrMenuEnabled;

    @SerializedName("qrOrderEnabled")
    public Boolean qrOrderEnabled;

    /**
     * Missing QR flags read as false.
     */
    public boolean isQrMenuEnabled() {
        return qrMenuEnabled != null && qrMenuEnabled;
    }

    public boolean isQrOrderEnabled() {
        return qrOrderEnabled != null && qrOrderEnabled;
    }
    @SerializedName("markerStyle")
    public MarkerStyle markerStyle;

    /** Fresh goods (a vending refrigerator's): their orders are fulfilled as type 1. */
    @SerializedName("goodsFresh")
    public boolean goodsFresh;

    /** When an order placed at date is collected: at once, as from a vending refrigerator. */
    public Date getCollectTime(Date date) {
        return date;
    }

    /**
     * Returns null when there are no options or exactly three are zero percent. Otherwise it
     * builds a new setting that starts with one 0% option and then keeps only positive percentages
     * in order: [0, 10, 0, 15] becomes [0, 10, 15], while [0, 0, 0, 5] gives null.
     */
    public TipSetting getFilteredTipSetting() {
        if (tipSetting == null || tipSetting.options == null || tipSetting.options.isEmpty() || hasExactlyThreeZeroOptions(tipSetting.options)) {
            return null;
        }
        TipSetting filtered = new TipSetting();
        filtered.options = new ArrayList<>();
        filtered.options.add(new TipOption(0));
        filtered.options.addAll(tipSetting.options.stream()
            .filter(StoreDetails::isPositiveOption)
            .collect(Collectors.toList()));
        return filtered;
    }

    private static boolean isPositiveOption(TipOption option) {
        return option.percent > 0;
    }

    /**
     * Matches only a count of exactly three zero entries; two or four do not.
     */
    private boolean hasExactlyThreeZeroOptions(List<TipOption> options) {
        return options.stream()
            .filter(i -> i.percent == 0)
            .count() == 3;
    }

    /**
     * True as soon as any floor plan has at least one table.
     */
    public boolean hasFloorPlanTables() {
        if (floorPlans != null && !floorPlans.isEmpty()) {
            for (FloorPlan floorPlan: floorPlans) {
                if (floorPlan.tables != null && !floorPlan.tables.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A missing flag reads as true here, unlike the QR flags.
     */
    public boolean isPriceIncludesTax() {
        return priceIncludesTax == null || priceIncludesTax;
    }

    public boolean isOnlinePaymentAvailable() {
        return canPayWith(this.paymentProcessorType);
    }

    /**
     * Every condition must hold: ordering allowed, a non-empty processor hash, an enabled MOBILE
     * payment type, and procStatus equal to the store's own processor type and not
     * DISABLED_PROCESSOR. So for a store whose type is X, canPayWith(X) can be true while any
     * other status gives false.
     */
    public boolean canPayWith(PaymentProcessorStatus procStatus) {
        if (procStatus == null) {
            return false;
        }
        return canCreateOrder()
            && !TextUtils.isEmpty(paymentProcessorHash)
            && supportsPaymentType(OrderDto2.PaymentType.MOBILE)
            && paymentProcessorType == procStatus
            && procStatus != PaymentProcessorStatus.DISABLED_PROCESSOR;
    }

    /**
     * Zones sent by the server win. Otherwise, if delivery is an enabled service type, one zone is
     * built from the store-wide delivery price and minimum sums; if neither applies the result is
     * null.
     */
    public List<AddressDto> getDeliveryZones() {
        if (deliveryZones != null && !deliveryZones.isEmpty()) {
            return deliveryZones;
        }
        if (supportsServiceType(OrderDto2.FilterType.DELIVERY)) {
            List<AddressDto> zones = new ArrayList<>(1);
            zones.add(AddressDto.create(this.deliveryPrice, this.minimumSumForDelivery, this.minimumSumForFreeDelivery));
            return zones;
        }
        return null;
    }

    /**
     * Seconds times 1000 is computed as an int before it widens to long, so 7200 gives 7,200,000,
     * and inputs above 2,147,483 seconds overflow.
     */
    public long getReservationIntervalMillis() {
        if (reservationIntervalInSeconds == null) {
            return 4 * 3600 * 1000; // Default reservation interval (4 hours)
        }
        return reservationIntervalInSeconds * 1000;
    }

    /**
     * Returns null for a blank id, otherwise the first table with that id across the plans in list
     * order. Each table's id must be non-null, because equals is called on it.
     */
    public FloorTable findTable(String tableId) {
        if (floorPlans == null || floorPlans.isEmpty() || TextUtils.isEmpty(tableId)) {
            return null;
        }
        for (FloorPlan fp : floorPlans) {
            if (fp.tables != null && !fp.tables.isEmpty()) {
                for (FloorTable ft : fp.tables) {
                    if (ft.id.equals(tableId)) {
                        return ft;
                    }
                }
            }
        }
        return null;
    }


    /** How the menu lays out its categories: 1 one per row, otherwise two per row. */
    @SerializedName("menuLayout")
    public Integer menuLayout;

    /** A store that takes no orders opens its details over the menu. */
    public boolean shouldOpenStoreDetails() {
        return !canCreateOrder();
    }
}
