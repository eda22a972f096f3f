/*
 * A Gson-read step of OrderResponse.orderStatusHistory. status reuses OrderDto2.OrderStatus, so an
 * unknown status name reads as null.
 */
package com.mirotra.customer.core.order.network.dtos;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.order.network.dtos.OrderDto2.OrderStatus;

import java.util.Date;

/**
 * One step of an order's status history.
 */
public class OrderStatusEntry {

    @SerializedName("date")
    public Date date;

    /**
     * Boxed, so it stays null when absent.
     */
    @SerializedName("sequence")
    public Integer sequence;

    @SerializedName("note")
    public String note;

    @SerializedName("status")
    public OrderStatus status;
}
