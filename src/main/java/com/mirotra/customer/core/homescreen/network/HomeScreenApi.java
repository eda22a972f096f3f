package com.mirotra.customer.core.homescreen.network;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.homescreen.network.dto.ScreenItem;

import java.util.List;

import api.ApiResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Retrofit service of the home screen's tiles, one page at a time.
 */
public interface HomeScreenApi {

    @GET("HomeScreen/GetItems")
    Call<ApiResponse<Page>> getItems(@Query("offset") int offset, @Query("limit") int limit, @Header("Auth") String token);

    /** One page of tiles and the number of all tiles. */
    class Page {
        @SerializedName("items")
        public List<ScreenItem> items;

        @SerializedName("totalCount")
        public int totalCount;
    }
}
