/*
 * Immutable request body. The constructor sets all four final fields once, and Gson writes them
 * under their @SerializedName keys.
 */
package com.mirotra.customer.core.order.network.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Body of the reservations query: a tenant's branch and a time range.
 */
public class ReservationsRequest {

    @SerializedName("tenantAlias")
    public final String tenantAlias;

    @SerializedName("branchId")
    public final String branchId;

    @SerializedName("from")
    public final Date from;

    @SerializedName("to")
    public final Date to;

    /**
     * Arguments are stored as given. By default Gson leaves null fields out of the JSON.
     */
    public ReservationsRequest(String tenantAlias, String branchId, Date from, Date to) {
        this.tenantAlias = tenantAlias;
        this.branchId = branchId;
        this.from = from;
        this.to = to;
    }
}
