package devices;

import com.google.gson.annotations.SerializedName;

/**
 * A vending device as its QR code names it.
 */
public class DeviceInfo {
    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("deviceCode")
    public String deviceCode;
}
