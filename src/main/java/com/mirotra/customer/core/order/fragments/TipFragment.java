package com.mirotra.customer.core.order.fragments;

import java.math.BigDecimal;

/**
 * The tip picker (plain form): shows the subtotal the tip is taken from.
 */
public class TipFragment extends PlainOrderScreen {
    public static TipFragment newInstance(BigDecimal subTotal) {
        return create(new TipFragment(), subTotal == null ? "" : subTotal.toPlainString());
    }
}
