package app.vending;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.common.network.ApiCallExecutor;
import com.mirotra.customer.core.common.utils.ApiClient;

import payments.PaymentInfo;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The vending devices a QR code leads to. Answers arrive on the main thread.
 */
public class VendingRepository {

    /** The payment details (the device's store) of a scanned device. */
    public Single<PaymentInfo> getPaymentInfo(String deviceId) {
        return ApiCallExecutor.execute(() -> ApiClient.getService(VendingApi.class).getPaymentInfo(deviceId, AuthSession.getAccessToken()))
                .map(response -> response.data)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
