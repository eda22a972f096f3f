/*
 * Holds a tip choice as either a percentage or a fixed amount: each constructor sets only one of
 * the two, and none of them sets enabled, so it starts false.
 */
package com.mirotra.customer.core.payment.models;

import com.mirotra.customer.core.order.network.dtos.TipOption;

import java.math.BigDecimal;

public class PaymentAmountInfo {

    public BigDecimal amount;

    public Integer percent;

    public boolean enabled;

    /**
     * option must not be null.
     */
    public PaymentAmountInfo(TipOption option) {
        this.percent = option.percent;
    }

    public PaymentAmountInfo(Integer percent) {
        this.percent = percent;
    }

    public PaymentAmountInfo(BigDecimal amount) {
        this.amount = amount;
    }
}
