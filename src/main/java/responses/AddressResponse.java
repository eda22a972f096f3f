package responses;

import api.ApiResponse;

import com.mirotra.customer.core.profile.network.dtos.AddressDto;

/**
 * Answer to adding or changing a saved address: the address as stored.
 */
public class AddressResponse extends ApiResponse<AddressDto> {
}
