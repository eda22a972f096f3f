package com.mirotra.customer.core.order.vo;

import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.order.network.dtos.OrderResponse;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

/**
 * Builds the order views from the server DTOs; OrderMapper is the implementation.
 */
public interface OrderMapping {

    Order2 createDetails(OrderDto2 orderDto, ProfileDto profileDto, StoreDetails storeDetails, String expectedWarningMessage);

    Order createOrder(OrderResponse orderResponse);
}
