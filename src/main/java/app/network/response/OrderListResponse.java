/*
 * A typed ApiResponse whose payload maps the JSON results array to a list of OrderDto2.
 */
package app.network.response;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;

import java.util.List;

import api.ApiResponse;

public class OrderListResponse extends ApiResponse<OrderListResponse.OrdersPayload> {
    public static class OrdersPayload {
        @SerializedName("results")
        public List<OrderDto2> orders;
    }
}
