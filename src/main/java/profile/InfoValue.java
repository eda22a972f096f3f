package profile;

import com.google.gson.annotations.SerializedName;

/**
 * One named value of the customer's profile. captchaToken is sent with changes that need a captcha.
 */
public class InfoValue {
    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public String value;

    @SerializedName("captchaToken")
    public String captchaToken;

    public InfoValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
