package results;

import com.mirotra.customer.core.auth.network.dto.AuthenticationResponseDto;

import api.ApiResponse;

/**
 * The answer to a token refresh.
 */
public class ResultDto extends ApiResponse<AuthenticationResponseDto> {
}
