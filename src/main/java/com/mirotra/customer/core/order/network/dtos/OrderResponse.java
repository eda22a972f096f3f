/*
 * Gson fills these public fields by their @SerializedName keys. The enum fields reuse OrderDto2's
 * nested enums, so their @SerializedName constants decide how JSON values are read. Every line in
 * orderItems is read as a full OrderDto.
 */
package com.mirotra.customer.core.order.network.dtos;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.common.models.PaymentProcessorStatus;
import com.mirotra.customer.core.order.network.dtos.OrderDto2.FilterType;
import com.mirotra.customer.core.order.network.dtos.OrderDto2.OrderStatus;
import com.mirotra.customer.core.order.network.dtos.OrderDto2.PaymentStatus;
import com.mirotra.customer.core.order.network.dtos.OrderDto2.PaymentType;
import com.mirotra.customer.core.profile.network.dtos.AddressDto;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import floorplan.FloorTable;

/**
 * An order as the order endpoints return it. Order copies every field under the same name but
 * redirectUrl. payment is the store's card processor for this order.
 */
public class OrderResponse {

    /** Where the order goes on, when the server answers it with an invalid status. */
    @SerializedName("redirectUrl")
    public String redirectUrl;

    /**
     * Read from the key "orderId", not "id" as in OrderDto2.
     */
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

    /**
     * The boxed Integer fields stay null when the JSON leaves them out, and the same holds for the
     * Boolean and Long fields.
     */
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

    /**
     * Gson matches the constant name (NEW, CLOSED, …). A name it does not know gives null.
     */
    @SerializedName("orderStatus")
    public OrderStatus orderStatus;

    @SerializedName("orderType")
    public FilterType orderType;

    @SerializedName("note")
    public String note;

    @SerializedName("paymentStatus")
    public PaymentStatus paymentStatus;

    /**
     * Read from "0" or "1". Any other value gives null rather than UNKNOWN, because fromRawValue
     * is not used here.
     */
    @SerializedName("paymentType")
    public PaymentType paymentType;

    /**
     * Each line is built with OrderDto's no-argument constructor. So unavailableItems keeps its
     * empty list when the JSON has no such key.
     */
    @SerializedName("orderItems")
    public List<OrderDto> orderItems;

    @SerializedName("serviceItems")
    public List<OrderServiceItem> serviceItems;

    @SerializedName("orderReview")
    public OrderReview orderReview;

    @SerializedName("table")
    public FloorTable table;

    @SerializedName("orderStatusHistory")
    public List<OrderStatusEntry> orderStatusHistory;

    /**
     * FreeOrderItem declares no fields, so each entry is read as an empty object.
     */
    @SerializedName("selectedFreeOrderItems")
    public List<FreeOrderItem> selectedFreeOrderItems;

    @SerializedName("promoCodes")
    public List<String> promoCodes;

    @SerializedName("canUsePromoCode")
    public Boolean canUsePromoCode;

    @SerializedName("expectedTime")
    public Date expectedTime;

    @SerializedName("expectedIntervalInMinutes")
    public Integer expectedIntervalInMinutes;

    @SerializedName("expectedWarningMessage")
    public String expectedWarningMessage;

    @SerializedName("payment")
    public PaymentProcessorStatus payment;
}
