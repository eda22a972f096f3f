package com.mirotra.customer.core.order.network.dtos;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * An order as the server returns it. OrderDto extends it with the cart and line fields, so the
 * nested enums are the same types under both names, and an OrderDto can be passed wherever an
 * OrderDto2 is expected. Orders are read from JSON as OrderDto, so the payment screens can use the
 * OrderDto2 they get as an OrderDto.
 */
public class OrderDto2 {

    @SerializedName("id")
    public String id;

    @SerializedName("customerId")
    public String customerId;

    @SerializedName("orderNumber")
    public Long orderNumber;

    @SerializedName("total")
    public BigDecimal total;

    @SerializedName("store")
    public StoreDetails store;

    @SerializedName("storeId")
    public String storeId;

    @SerializedName("orderDate")
    public Date orderDate;

    @SerializedName("pickupTime")
    public Date pickupTime;

    @SerializedName("sequenceNumber")
    public Integer sequenceNumber;

    @SerializedName("orderType")
    public FilterType orderType;

    @SerializedName("orderStatus")
    public OrderStatus orderStatus;

    @SerializedName("paymentStatus")
    public PaymentStatus paymentStatus;

    @SerializedName("paymentType")
    public PaymentType paymentType;

    @SerializedName("paymentInstrument")
    public PaymentInstrument paymentInstrument;

    @SerializedName("paymentToken")
    public String paymentToken;

    @SerializedName("items")
    public List<CartItem> items;

    @SerializedName("deliveryAddressId")
    public String deliveryAddressId;

    @SerializedName("tableId")
    public String tableId;

    @SerializedName("redirectUrl")
    public String redirectUrl;

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return id;
    }

    public boolean hasPickupTime() {
        return pickupTime != null;
    }

    /**
     * Order (service) types. JSON carries the numeric id as a string.
     */
    public enum FilterType {
        @SerializedName("1")
        TAKE_OUT(1, R.string.order_type_take_out),

        @SerializedName("2")
        DELIVERY(2, R.string.order_type_delivery);

        public final int id;
        public final int nameRes;

        FilterType(int id, int nameRes) {
            this.id = id;
            this.nameRes = nameRes;
        }

        /**
         * Maps a filter value (the id as text, e.g. "2") to its type; null for an unknown value.
         */
        public static FilterType fromFilterValue(String value) {
            for (FilterType type : values()) {
                if (String.valueOf(type.id).equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    public enum OrderStatus {
        NEW,
        CLOSED,
        CANCELED,
        VOID;

        /**
         * Only an open (NEW) order can still be paid.
         */
        public boolean isPaymentAvailable() {
            return this == NEW;
        }

        /**
         * Feedback is taken for a completed (CLOSED) order only.
         */
        public boolean isFeedbackAvailable() {
            return this == CLOSED;
        }
    }

    public enum PaymentStatus {
        UNPAID,
        PAID
    }

    /**
     * How an order is paid. MOBILE is paid online in the app; UNKNOWN is settled at the store.
     * JSON carries the raw value as a string.
     */
    public enum PaymentType {
        @SerializedName("0")
        UNKNOWN(0, R.drawable.ic_payment_type_unknown, R.string.payment_type_unknown, false),

        @SerializedName("1")
        MOBILE(1, R.drawable.ic_payment_card, R.string.payment_type_mobile, true);

        private final int value;
        private final int iconRes;
        private final int nameRes;
        private final boolean online;

        PaymentType(int value, int iconRes, int nameRes, boolean online) {
            this.value = value;
            this.iconRes = iconRes;
            this.nameRes = nameRes;
            this.online = online;
        }

        /**
         * An unknown raw value gives UNKNOWN.
         */
        public static PaymentType fromRawValue(int value) {
            for (PaymentType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getNameRes() {
            return nameRes;
        }

        public boolean isOnline() {
            return online;
        }
    }
}
