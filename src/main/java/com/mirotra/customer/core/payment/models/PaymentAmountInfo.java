package com.mirotra.customer.core.payment.models;

import com.mirotra.customer.core.order.network.dtos.TipOption;

import java.math.BigDecimal;

/**
 * Each constructor sets a single field. The others stay null, and enabled stays false until
 * assigned.
 */
public class PaymentAmountInfo {

    public BigDecimal amount;

    public Integer sequenceNumber;

    public boolean enabled;

    /**
     * sequence must not be null.
     */
    public PaymentAmountInfo(TipOption sequence) {
        this.sequenceNumber = sequence.percent;
    }

    public PaymentAmountInfo(Integer sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public PaymentAmountInfo(BigDecimal amount) {
        this.amount = amount;
    }
}
