/*
 * Declares the profile endpoints as Retrofit calls relative to the client's base address, each
 * sending the session token in the Auth header. Reads use GET. Every change uses POST with its
 * payload as the request body, except deleteAddress, which sends the id as a query parameter, and
 * uploadAvatar, which sends a multipart part. Each method returns an unstarted Call that the
 * caller must execute or enqueue.
 */
package app.profile.api;

import com.mirotra.customer.core.profile.network.dtos.AddressDto;
import com.mirotra.customer.core.profile.network.dtos.ContactConfirmRequest;
import com.mirotra.customer.core.profile.network.dtos.ContactRequest;
import com.mirotra.customer.core.profile.network.dtos.ContactUpdateRequest;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;
import com.mirotra.customer.core.profile.network.dtos.PushTokenDto;

import api.ApiResponse;
import app.paging.CountedPage;
import okhttp3.MultipartBody;
import profile.InfoValue;
import responses.AddressResponse;
import responses.ProfileResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit service for the profile calls; each takes the session token as its last argument.
 */
public interface ProfileApi {

    @GET("Profile/Get")
    Call<ProfileResponse> getProfile(@Header("Auth") String token);

    @POST("Profile/Update")
    Call<ProfileResponse> updateProfile(@Body ProfileDto profile, @Header("Auth") String token);

    @POST("Profile/SendConfirmationCode")
    Call<ApiResponse> sendConfirmationCode(@Body ContactRequest request, @Header("Auth") String token);

    @POST("Profile/UpdateContact")
    Call<ApiResponse> updateContact(@Body ContactUpdateRequest request, @Header("Auth") String token);

    /**
     * The InfoValue carries its own captchaToken, which the caller sets before sending.
     */
    @POST("Profile/UpdateInfoValue")
    Call<ApiResponse> updateInfoValue(@Body InfoValue value, @Header("Auth") String token);

    @POST("Profile/ConfirmContact")
    Call<ApiResponse> confirmContact(@Body ContactConfirmRequest request, @Header("Auth") String token);

    @POST("Profile/AddContact")
    Call<ApiResponse> addContact(@Body ContactRequest request, @Header("Auth") String token);

    @POST("Profile/ChangeContactForLogin")
    Call<ApiResponse> changeContactForLogin(@Body ContactRequest request, @Header("Auth") String token);

    /**
     * Unlike the other contact calls, this answers with a ProfileResponse rather than the bare
     * envelope.
     */
    @POST("Profile/DeleteContact")
    Call<ProfileResponse> deleteContact(@Body ContactRequest request, @Header("Auth") String token);

    @POST("Profile/AddAddress")
    Call<AddressResponse> addAddress(@Body AddressDto address, @Header("Auth") String token);

    @POST("Profile/UpdateAddress")
    Call<AddressResponse> updateAddress(@Body AddressDto address, @Header("Auth") String token);

    @POST("Profile/DeleteAddress")
    Call<ApiResponse> deleteAddress(@Query("addressId") String addressId, @Header("Auth") String token);

    @POST("Profile/SetPushToken")
    Call<ApiResponse> setPushToken(@Body PushTokenDto pushToken, @Header("Auth") String token);

    /**
     * Both paging values are boxed, so either may be null; Retrofit leaves a null query parameter
     * out of the URL.
     */
    @GET("Profile/GetHistory")
    Call<CountedPage> getHistory(@Query("page") Integer page, @Query("size") Integer size, @Header("Auth") String token);

    /**
     * The file travels as one part of a multipart form, so the caller builds the
     * MultipartBody.Part with its name and content type.
     */
    @Multipart
    @POST("Profile/UploadAvatar")
    Call<ProfileResponse> uploadAvatar(@Part MultipartBody.Part file, @Header("Auth") String token);

    /**
     * A read: the e-mail goes in the query string, so it appears in the request URL.
     */
    @GET("Profile/GetPoints")
    Call<ApiResponse> getPoints(@Query("email") String email, @Header("Auth") String token);
}
