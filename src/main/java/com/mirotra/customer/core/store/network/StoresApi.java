/*
 * Declares the Retrofit endpoints for stores, tenants, menus, reviews, favorites, reservations and
 * vending refrigerators. Each method returns a Call that does nothing until it is executed or
 * enqueued, and paths are resolved against the base URL of the Retrofit instance that builds the
 * interface. Methods with an Auth parameter send the caller's value as that header, while
 * getTenant, getTenantDeliveryZones, findByBarcode, getMenuUpdated and getReviews send none.
 * Results come back either as typed response objects or wrapped in ApiResponse.
 */
package com.mirotra.customer.core.store.network;

import com.mirotra.customer.core.order.network.dtos.ReservationsRequest;
import com.mirotra.customer.core.store.network.dtos.BarcodeLookupResult;
import com.mirotra.customer.core.store.network.dtos.DeliveryZone;
import com.mirotra.customer.core.store.network.dtos.FavoriteRequest;
import com.mirotra.customer.core.store.network.dtos.FilteredStoresRequest;
import com.mirotra.customer.core.store.network.dtos.ItemsWrapper;
import com.mirotra.customer.core.store.network.dtos.OrderAddressRequest;
import com.mirotra.customer.core.store.network.dtos.OpenRefrigeratorRequest;
import com.mirotra.customer.core.store.network.dtos.PageRequest;

import responses.MenuResponse;
import responses.MenuUpdatedResponse;
import responses.RefrigeratorResponse;
import responses.ReservationsResponse;
import responses.ReviewsResponse;
import responses.StoreResponse;
import responses.TenantResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import api.ApiResponse;

public interface StoresApi {

    /**
     * Fetches one store by id; the filter and favorite calls answer with the same StoreResponse
     * type.
     */
    @GET("Stores/Get")
    Call<StoreResponse> getStore(
        @Query("storeId") String storeId,
        @Header("Auth") String authorization
    );

    /**
     * Looks up a tenant by alias with no Auth header.
     */
    @GET("Stores/GetTenant")
    Call<TenantResponse> getTenant(@Query("alias") String alias);

    /**
     * Filter criteria travel in the POST body rather than as query parameters.
     */
    @POST("Stores/GetFiltered")
    Call<StoreResponse> getFilteredStores(
        @Body FilteredStoresRequest requestData,
        @Header("Auth") String authorization
    );

    /**
     * Zones come back in an ItemsWrapper inside an ApiResponse; DeliveryZone.toModels can turn the
     * list into AddressDto models.
     */
    @POST("Stores/GetTenantDeliveryZones")
    Call<ApiResponse<ItemsWrapper<DeliveryZone>>> getTenantDeliveryZones(
        @Body OrderAddressRequest requestData
    );

    /**
     * targetDateTime is sent as a ready-made string, so the caller decides its format.
     */
    @GET("Stores/GetMenu2")
    Call<MenuResponse> getMenu2(
        @Query("storeId") String storeId,
        @Query("targetDateTime") String targetDateTime,
        @Header("Auth") String authorization
    );

    /**
     * Looks up a barcode within one store and returns the match wrapped in ApiResponse.
     */
    @GET("Stores/FindByBarcode")
    Call<ApiResponse<BarcodeLookupResult>> findByBarcode(
        @Query("storeId") String storeId,
        @Query("barcode") String barcode
    );

    @GET("Stores/GetMenuUpdated")
    Call<MenuUpdatedResponse> getMenuUpdated(
        @Query("storeId") String storeId
    );

    /**
     * storeId goes in the query string and the PageRequest in the body.
     */
    @POST("Stores/GetReviews")
    Call<ReviewsResponse> getReviews(
        @Query("storeId") String storeId,
        @Body PageRequest request
    );

    /**
     * Adding and removing a favorite both take a FavoriteRequest and answer with a StoreResponse.
     */
    @POST("Stores/AddToFavorite")
    Call<StoreResponse> addToFavorite(
        @Body FavoriteRequest body,
        @Header("Auth") String authorization
    );

    @POST("Stores/RemoveFromFavorite")
    Call<StoreResponse> removeFromFavorite(
        @Body FavoriteRequest body,
        @Header("Auth") String authorization
    );

    @POST("Stores/GetReservations")
    Call<ReservationsResponse> getReservations(
        @Body ReservationsRequest request,
        @Header("Auth") String authorization
    );

    /**
     * Declared with a raw ApiResponse, so no payload type is given for the result.
     */
    @POST("Vending/OpenRefrigerator")
    Call<ApiResponse> openRefrigerator(
        @Body OpenRefrigeratorRequest requestData,
        @Header("Auth") String authorization
    );

    /**
     * Door state is read by device id rather than by store id.
     */
    @GET("Vending/RefrigeratorDoorState")
    Call<RefrigeratorResponse> doorStateRefrigerator(
        @Query("deviceId") String deviceId,
        @Header("Auth") String authorization
    );
}
