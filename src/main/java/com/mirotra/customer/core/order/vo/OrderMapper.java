/*
 * Maps network DTOs to the order view objects. createDetails starts from an OrderDto2 and attaches
 * the store and warning message. When the order carries no payment instrument and the store
 * supports MOBILE payment, it fills one in from the store's processor. It also resolves the
 * delivery address among the profile's addresses and the table from the store's floor plan.
 * createOrder simply wraps an OrderResponse in an Order.
 */
package com.mirotra.customer.core.order.vo;

import android.text.TextUtils;

import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.order.network.dtos.OrderDto2.PaymentType;
import com.mirotra.customer.core.order.network.dtos.OrderResponse;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.profile.network.dtos.AddressDto;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

public class OrderMapper implements OrderMapping {

    @Override
    public Order2 createDetails(OrderDto2 orderDto, ProfileDto profileDto, StoreDetails storeDetails, String expectedWarningMessage) {
        Order2 orderDetails = new Order2(orderDto);
        orderDetails.store = storeDetails;
        orderDetails.expectedWarningMessage = expectedWarningMessage;

        // order can be created for a given paymentInstrument
        // otherwise we update the value of orderDetails.paymentInstrument
        if (orderDetails.paymentInstrument == null) {
            // The processor default is only looked up for stores that accept MOBILE payment.
            // Otherwise both the instrument and the payment type stay as set from the DTO.
            if (storeDetails.supportsPaymentType(PaymentType.MOBILE)) {
                PaymentInstrument paymentInstrument = storeDetails.getPaymentProcessor().getInstrument(storeDetails.paymentProcessorHash);
                orderDetails.paymentInstrument = paymentInstrument;
                if (paymentInstrument != null) {
                    orderDetails.paymentType = paymentInstrument.paymentType;
                } else {
                    // When the processor has no instrument for this hash, the type is marked
                    // UNKNOWN.
                    orderDetails.paymentType = PaymentType.UNKNOWN;
                }
            }
        }

        // try to get delivery address
        if (!TextUtils.isEmpty(orderDto.deliveryAddressId)) {
            // The loop does not stop at a match, so if several addresses share the id, the last
            // one wins. With no match, deliveryAddress keeps whatever the Order2 constructor set.
            for (AddressDto addressDto : profileDto.getAddresses()) {
                if (addressDto.id.equals(orderDto.deliveryAddressId)) {
                    orderDetails.deliveryAddress = addressDto;
                }
            }
        }

        // try to get table
        if (!TextUtils.isEmpty(orderDto.tableId)) {
            // The table is looked up only when the DTO names one.
            orderDetails.table = storeDetails.findTable(orderDto.tableId);
        }

        return orderDetails;
    }

    @Override
    public Order createOrder(OrderResponse orderResponse) {
        // All copying and history sorting happens in the Order constructor.
        return new Order(orderResponse);
    }
}
