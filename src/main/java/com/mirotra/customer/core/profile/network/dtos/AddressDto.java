package com.mirotra.customer.core.profile.network.dtos;

import com.mirotra.customer.core.common.models.Address2;

/**
 * A delivery address of the user's profile.
 */
public class AddressDto implements Address2 {
    public String id;

    @Override
    public String getId() {
        return id;
    }
}
