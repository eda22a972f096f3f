package responses;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;

import api.ApiResponse;

/**
 * Answer to the profile calls; the profile comes in its own field.
 */
public class ProfileResponse extends ApiResponse<Object> {
    @SerializedName("profile")
    public ProfileDto profile;
}
