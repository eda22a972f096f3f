package responses;

import com.mirotra.customer.core.profile.network.dtos.ProfileDto;

import api.ApiResponse;

public class ProfileResponse extends ApiResponse<ProfileDto> {
    public ProfileDto profile;
}
