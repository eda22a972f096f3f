/*
 * Retrofit interface for the events endpoints: one GET fetches a single event by an id query
 * parameter, one POST returns filtered messages, and one POST marks events read. Each method sends
 * the access token in an "Auth" header and returns a Call, which callers wrap with
 * ApiCallExecutor.
 */
package com.mirotra.customer.core.messages.network;

import api.ApiResponse;

import com.mirotra.customer.core.messages.network.dto.MarkReadRequest;
import com.mirotra.customer.core.messages.network.dto.MessageDto;
import com.mirotra.customer.core.messages.network.dto.MessagesRequest;

import responses.MessagesResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessagesApi {
    @GET("events/GetEvent")
    Call<ApiResponse<MessageDto>> getEvent(@Query("eventId") String eventId, @Header("Auth") String authToken);

    @POST("events/GetFiltered")
    Call<MessagesResponse> getFilteredMessages(@Body MessagesRequest request, @Header("Auth") String authToken);

    @POST("events/SetEventsRead")
    Call<ApiResponse> setEventsRead(@Body MarkReadRequest markReadRequest, @Header("Auth") String authToken);
}
