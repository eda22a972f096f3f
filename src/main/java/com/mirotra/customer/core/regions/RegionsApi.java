package com.mirotra.customer.core.regions;

import responses.TenantResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service of the regions: the tenant with its regions and the chosen one.
 */
public interface RegionsApi {

    @GET("Regions/Get")
    Call<TenantResponse> getRegions(@Header("Auth") String token);

    @POST("Regions/Select")
    Call<TenantResponse> selectRegion(@Query("regionId") String regionId, @Header("Auth") String token);
}
