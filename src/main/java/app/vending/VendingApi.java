package app.vending;

import api.ApiResponse;
import payments.PaymentInfo;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Retrofit service of the vending devices: what a scanned device's payment is made with.
 */
public interface VendingApi {

    @GET("Vending/GetPaymentInfo")
    Call<ApiResponse<PaymentInfo>> getPaymentInfo(@Query("deviceId") String deviceId, @Header("Auth") String token);
}
