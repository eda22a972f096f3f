/*
 * Holds a customer order as the backend describes it, filled from an OrderResponse by the
 * constructor or refreshed in place by copyFrom. Both paths copy the response's fields, sort the
 * status history by date and replace a missing history with an empty list. The query methods
 * derive what the screens may offer from the order status, the payment status, the points limit
 * and the store. Status history is read in three ways: a scan for the newest entry, the last note,
 * and a date-then-sequence sorted copy. That copy is cached in sortedHistory, and copyFrom clears
 * the cache. Promo codes are exposed through PromoCodeHolder from the promoCodes list.
 */
package com.mirotra.customer.core.order.vo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.order.model.PromoCodeHolder;
import com.mirotra.customer.core.order.network.dtos.FreeOrderItem;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderDto2.FilterType;
import com.mirotra.customer.core.order.network.dtos.OrderDto2.OrderStatus;
import com.mirotra.customer.core.order.network.dtos.OrderDto2.PaymentStatus;
import com.mirotra.customer.core.order.network.dtos.OrderDto2.PaymentType;
import com.mirotra.customer.core.order.network.dtos.OrderResponse;
import com.mirotra.customer.core.order.network.dtos.OrderReview;
import com.mirotra.customer.core.order.network.dtos.OrderServiceItem;
import com.mirotra.customer.core.order.network.dtos.OrderStatusEntry;
import com.mirotra.customer.core.profile.network.dtos.AddressDto;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import floorplan.FloorTable;
import le.StringListConverter;

public class Order extends BaseOrder implements PromoCodeHolder
{
    @SerializedName("orderId")
    public String orderId;

    @SerializedName("store")
    public StoreDetails store;

    @SerializedName("amount")
    public BigDecimal amount;

    @SerializedName("serviceFee")
    public BigDecimal serviceFee;

    @SerializedName("surcharge")
    public BigDecimal surcharge;

    @SerializedName("subTotal")
    public BigDecimal subTotal;

    @SerializedName("totalTaxes")
    public BigDecimal totalTaxes;

    @SerializedName("totalDiscounts")
    public BigDecimal totalDiscounts;

    @SerializedName("deliveryAddress")
    public AddressDto deliveryAddress;

    @SerializedName("deliveryTime")
    public Date deliveryTime;

    @SerializedName("tips")
    public BigDecimal tips;

    @SerializedName("maxPointsUsableForOrder")
    public Integer maxPointsUsableForOrder;

    @SerializedName("pointsEarned")
    public Integer pointsEarned;

    @SerializedName("pointsSpent")
    public Integer pointsSpent;

    @SerializedName("number")
    public Long number;

    @SerializedName("changeFrom")
    public BigDecimal changeFrom;

    @SerializedName("partySize")
    public Integer partySize;

    @SerializedName("dateCreated")
    public Date dateCreated;

    @SerializedName("orderStatus")
    public OrderStatus orderStatus;

    @SerializedName("orderType")
    public FilterType orderType;

    @SerializedName("note")
    public String note;

    @SerializedName("paymentStatus")
    public PaymentStatus paymentStatus;

    @SerializedName("paymentType")
    public PaymentType paymentType;

    @SerializedName("orderItems")
    public List<OrderDto> orderItems;

    @SerializedName("serviceItems")
    public List<OrderServiceItem> serviceItems;

    @SerializedName("orderReview")
    public OrderReview orderReview;

    @SerializedName("table")
    public FloorTable table;

    /**
     * After construction or copyFrom this list is non-null and ordered by date, oldest first.
     */
    @SerializedName("orderStatusHistory")
    public List<OrderStatusEntry> orderStatusHistory;

    @SerializedName("selectedFreeOrderItems")
    public List<FreeOrderItem> selectedFreeOrderItems;

    @SerializedName("promoCodes")
    public List<String> promoCodes;

    // Flag indicating if promo options is available for certain order
    @SerializedName("canUsePromoCode")
    public Boolean canUsePromoCode;

    @SerializedName("expectedTime")
    public Date expectedTime;

    @SerializedName("expectedIntervalInMinutes")
    public Integer expectedIntervalInMinutes;

    @SerializedName("expectedWarningMessage")
    public String expectedWarningMessage;

    /**
     * Built on the first getSortedHistory call and returned until copyFrom. It is transient, so Gson
     * neither writes nor reads it.
     */
    private transient List<OrderStatusEntry> sortedHistory;

    /**
     * Compares history entries by date, then by sequence
     * @param left  history item
     * @param right history item
     * @return comparison result where newer entries go last
     */
    private static int compareHistoryByDate(OrderStatusEntry left, OrderStatusEntry right) {
        // Dates decide first. The sequence is only consulted when two entries share the exact same
        // instant.
        final int result = left.date.compareTo(right.date);
        if (result != 0) {
            return result;
        }

        // For example, two entries at the same date with sequences 3 and 5 sort as 3, then 5.
        return left.sequence.compareTo(right.sequence);
    }

    /**
     * Compares history entries by date
     * @param left  history item
     * @param right history item
     * @return comparison result where newer entries go last
     */
    private static int compareByTime(OrderStatusEntry left, OrderStatusEntry right) {
        // Date only. Collections.sort is stable, so entries with equal dates keep their order from
        // the response.
        return left.date.compareTo(right.date);
    }

    /**
     * Compares history entries by date when updating the order
     * @param left  history item
     * @param right history item
     * @return comparison result where newer entries go last
     */
    private static int compareByTimeOnUpdate(OrderStatusEntry left, OrderStatusEntry right) {
        // Orders entries exactly like compareByTime; copyFrom uses this one.
        return left.date.compareTo(right.date);
    }

    Order(OrderResponse response) {
        orderId = response.orderId;
        store = response.store;
        amount = response.amount;
        serviceFee = response.serviceFee;
        surcharge = response.surcharge;
        subTotal = response.subTotal;
        totalTaxes = response.totalTaxes;
        totalDiscounts = response.totalDiscounts;
        deliveryAddress = response.deliveryAddress;
        deliveryTime = response.deliveryTime;
        tips = response.tips;
        maxPointsUsableForOrder = response.maxPointsUsableForOrder;
        pointsEarned = response.pointsEarned;
        pointsSpent = response.pointsSpent;
        number = response.number;
        changeFrom = response.changeFrom;
        partySize = response.partySize;
        dateCreated = response.dateCreated;
        orderStatus = response.orderStatus;
        orderType = response.orderType;
        note = response.note;
        paymentStatus = response.paymentStatus;
        paymentType = response.paymentType;
        orderItems = response.orderItems;
        serviceItems = response.serviceItems;
        orderReview = response.orderReview;
        table = response.table;

        orderStatusHistory = response.orderStatusHistory;
        if (null != orderStatusHistory) {
            // The list is the response's own instance, so sorting also reorders it in the
            // OrderResponse.
            Collections.sort(orderStatusHistory, (left, right) -> Order.compareByTime(left, right));
        }
        else {
            // An empty list lets the history readers loop without meeting null.
            orderStatusHistory = new ArrayList<>();
        }

        selectedFreeOrderItems = response.selectedFreeOrderItems;
        promoCodes = StringListConverter.toList(response.promoCodes);

        canUsePromoCode = response.canUsePromoCode;
        expectedTime = response.expectedTime;
        expectedIntervalInMinutes = response.expectedIntervalInMinutes;
        expectedWarningMessage = response.expectedWarningMessage;
    }

    public boolean isScheduled() {
        // A null status passes all three inequality checks. So an order with both expected fields
        // set and no status counts as scheduled.
        return expectedTime != null
                && expectedIntervalInMinutes != null
                && orderStatus != OrderStatus.CLOSED
                && orderStatus != OrderStatus.CANCELED
                && orderStatus != OrderStatus.VOID;
    }

    public boolean canPayNow() {
        // payment is not possible without a known order status
        if (orderStatus == null) {
            Logger.logException(new NullPointerException("Order status is null for order!"));
            return false;
        }
        // All three must hold: the status allows payment, the order is still UNPAID, and the store
        // has a processor hash.
        return orderStatus.isPaymentAvailable()
                && paymentStatus.equals(PaymentStatus.UNPAID)
                && !TextUtils.isEmpty(store.paymentProcessorHash);
    }

    public boolean hasActiveWarning() {
        // Requires a non-empty warning message. Like isScheduled, it excludes closed, cancelled
        // and void orders.
        return !TextUtils.isEmpty(expectedWarningMessage)
                && orderStatus != OrderStatus.CLOSED
                && orderStatus != OrderStatus.CANCELED
                && orderStatus != OrderStatus.VOID;
    }

    public void copyFrom(OrderResponse response) {
        orderId = response.orderId;
        store = response.store;
        amount = response.amount;
        serviceFee = response.serviceFee;
        surcharge = response.surcharge;
        subTotal = response.subTotal;
        totalTaxes = response.totalTaxes;
        totalDiscounts = response.totalDiscounts;
        deliveryAddress = response.deliveryAddress;
        deliveryTime = response.deliveryTime;
        tips = response.tips;
        maxPointsUsableForOrder = response.maxPointsUsableForOrder;
        pointsEarned = response.pointsEarned;
        pointsSpent = response.pointsSpent;
        number = response.number;
        changeFrom = response.changeFrom;
        partySize = response.partySize;
        dateCreated = response.dateCreated;
        orderStatus = response.orderStatus;
        orderType = response.orderType;
        note = response.note;
        paymentStatus = response.paymentStatus;
        paymentType = response.paymentType;
        orderItems = response.orderItems;
        serviceItems = response.serviceItems;
        orderReview = response.orderReview;
        table = response.table;

        orderStatusHistory = response.orderStatusHistory;
        // Clearing the cache here makes the next getSortedHistory build from the new history
        // instead of the previous response's.
        sortedHistory = null;
        if (null != orderStatusHistory) {
            Collections.sort(orderStatusHistory, (left, right) -> Order.compareByTimeOnUpdate(left, right));
        } else {
            orderStatusHistory = new ArrayList<>();
        }

        selectedFreeOrderItems = response.selectedFreeOrderItems;
        promoCodes = StringListConverter.toList(response.promoCodes);

        canUsePromoCode = response.canUsePromoCode;
        expectedTime = response.expectedTime;
        expectedIntervalInMinutes = response.expectedIntervalInMinutes;
        expectedWarningMessage = response.expectedWarningMessage;
    }

    @Override
    public boolean hasPromoCodes() {
        // Null and empty lists both count as having no codes.
        return promoCodes != null && !promoCodes.isEmpty();
    }

    @Override
    public List<String> getPromoCodes() {
        return promoCodes;
    }

    @Override
    public void setPromoCode(String promoCode) {}

    @Override
    public void setPromoCodes(List<String> promoCodes) {}

    @Override
    public boolean hasPromoOptions() {
        return hasPromoCodes() || hasPointsDiscount();
    }

    @Override
    public boolean hasPointsDiscount() {
        return false;
    }

    public boolean canPayWithPoints() {
        // A null limit or a limit of 0 yields false. For example, an UNPAID order with
        // maxPointsUsableForOrder 250 yields true.
        return paymentStatus == PaymentStatus.UNPAID
                && maxPointsUsableForOrder != null && maxPointsUsableForOrder > 0;
    }

    public OrderStatusEntry getLatestHistory() {
        OrderStatusEntry latest = null;

        if (orderStatusHistory != null) {
            for (OrderStatusEntry history : orderStatusHistory) {
                // The strict after() keeps the first entry among equal dates. With dates 10:00,
                // 10:05, 10:05, the first 10:05 entry is returned. An empty history gives null.
                if (latest == null || history.date.after(latest.date)) {
                    latest = history;
                }
            }
        }

        return latest;
    }

    public String getLastHistoryNote() {

        String result = null;
        if (orderStatusHistory != null) {
            for (OrderStatusEntry history : orderStatusHistory) {
                // Null and empty notes are skipped. Because later matches overwrite earlier ones,
                // the result is the note of the last such entry in list order, which is date
                // order.
                if (!TextUtils.isEmpty(history.note)) {
                    result = history.note;
                }
            }
        }

        return result;
    }

    public List<OrderStatusEntry> getSortedHistory() {
        // The cached list is returned as is until copyFrom resets the field.
        if (null != sortedHistory) {
            return sortedHistory;
        }

        if (null != orderStatusHistory) {
            // Sorting a copy leaves orderStatusHistory in its date-only order. The copy breaks
            // ties by sequence through compareHistoryByDate.
            ArrayList<OrderStatusEntry> result = new ArrayList<>(orderStatusHistory);
            Collections.sort(result, (left, right) -> Order.compareHistoryByDate(left, right));
            sortedHistory = result;
        }
        // This is null only when orderStatusHistory itself is null.
        return sortedHistory;
    }

    public OrderStatusEntry findHistoryByStatus(OrderStatus status) {
        if (orderStatusHistory != null) {
            for (OrderStatusEntry history : orderStatusHistory) {
                // Returns the first match in list order, which is the earliest entry with that
                // status by date, or null if none matches.
                if (history.status.equals(status)) {
                    return history;
                }
            }
        }

        return null;
    }

    public boolean hasOrderReview() {
        return orderReview != null;
    }

    public boolean canLeaveFeedback() {
        if (orderStatus == null) {
            Logger.logException(new NullPointerException("Order status is null for order!"));
            return false;
        }
        // Feedback is offered only when the status allows it and no review exists yet. A null
        // status is logged and treated as not allowed.
        return orderStatus.isFeedbackAvailable() && orderReview == null;
    }

    public boolean isDeliveryTimeSet() {
        // True when a time was chosen, or when the store accepts times other than ASAP.
        return deliveryTime != null || !store.isOnlyAsapOrderTime();
    }
}
