package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;

import java.util.Date;

/**
 * One opening period within the week. The server sends second offsets that
 * WeekPeriodGsonFactory turns into startDate/endDate. orderType names the service type the period
 * belongs to, null for the general hours.
 */
public class OpeningPeriodDto {
    @SerializedName("startDate")
    public Date from;

    @SerializedName("endDate")
    public Date to;

    @SerializedName("orderType")
    public OrderDto2.FilterType orderType;

    public OpeningPeriodDto() {
    }
}
