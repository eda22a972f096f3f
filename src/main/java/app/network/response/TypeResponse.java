/*
 * A typed ApiResponse whose payload reads the JSON type field into an OrderDto.FilterType.
 */
package app.network.response;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.order.network.dtos.OrderDto;

import api.ApiResponse;

public class TypeResponse extends ApiResponse<TypeResponse.TypePayload> {
    public static class TypePayload {
        @SerializedName("type")
        public OrderDto.FilterType type;
    }

}
