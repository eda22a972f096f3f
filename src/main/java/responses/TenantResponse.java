/*
 * The tenant record is read from its own tenant field; the inherited data stays untyped.
 */
package responses;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.store.network.dtos.StoreDto;

import api.ApiResponse;

/**
 * Answer to Stores/GetTenant.
 */
public class TenantResponse extends ApiResponse<Object> {
    @SerializedName("tenant")
    public StoreDto tenant;
}
