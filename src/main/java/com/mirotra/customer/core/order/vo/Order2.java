package com.mirotra.customer.core.order.vo;

import android.content.Context;

import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.order.network.dtos.OrderDto2.PaymentType;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.profile.network.dtos.AddressDto;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import java.math.BigDecimal;
import java.util.List;

import floorplan.FloorTable;

/**
 * An order built from an OrderDto2 for the order details screen. OrderMapper fills in the store,
 * the warning, the payment instrument, the delivery address and the table.
 */
public class Order2 extends BaseOrder {

    public StoreDetails store;
    public String expectedWarningMessage;
    public PaymentInstrument paymentInstrument;
    public PaymentType paymentType;
    public AddressDto deliveryAddress;
    public FloorTable table;
    public List<CartItem> cartItems;
    public BigDecimal total;

    /**
     * Takes the lines, total, payment type and instrument of the DTO; the store comes from the
     * mapper.
     */
    public Order2(OrderDto2 orderDto) {
        cartItems = orderDto.items;
        total = orderDto.total;
        paymentType = orderDto.paymentType;
        paymentInstrument = orderDto.paymentInstrument;
    }

    /**
     * The pay button is enabled when the order has lines and, for a mobile payment, an
     * instrument to pay with.
     */
    public PayButtonState getPayButtonState() {
        boolean hasItems = cartItems != null && !cartItems.isEmpty();
        boolean canPay = paymentType != PaymentType.MOBILE || paymentInstrument != null;
        return new PayButtonState(hasItems && canPay);
    }

    public static class PayButtonState {

        public final boolean isEnabled;

        public PayButtonState(boolean isEnabled) {
            this.isEnabled = isEnabled;
        }

        /**
         * "Pay online" for an online payment type, "Pay later" otherwise.
         */
        public CharSequence getButtonLabel(Context context, Order2 order) {
            if (order.paymentInstrument != null) {
                return order.paymentInstrument.getPayLabel(context);
            }
            boolean online = order.paymentType != null && order.paymentType.isOnline();
            return context.getString(online ? R.string.pay_online : R.string.pay_later);
        }
    }
}
