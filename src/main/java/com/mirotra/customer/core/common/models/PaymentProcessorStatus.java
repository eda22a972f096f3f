package com.mirotra.customer.core.common.models;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.payment.processors.AlphaBankProcessor;
import com.mirotra.customer.core.payment.processors.BasePaymentProcessor;
import com.mirotra.customer.core.payment.processors.BccKzPaymentProcessor;
import com.mirotra.customer.core.payment.processors.EWayPaymentProcessor;
import com.mirotra.customer.core.payment.processors.GeideaProcessor;
import com.mirotra.customer.core.payment.processors.OptomanyPaymentProcessor;
import com.mirotra.customer.core.payment.processors.PayOnlineProcessor;
import com.mirotra.customer.core.payment.processors.TestPaymentProcessor;
import com.mirotra.customer.core.payment.processors.TraknPayProcessor;

import java.util.function.Supplier;

/**
 * The card processor a store pays through, sent by the server as rawValue. Each processor is
 * created once, on first use; DISABLED_PROCESSOR has none.
 */
public enum PaymentProcessorStatus {
    @SerializedName("0")
    DISABLED_PROCESSOR(0, null),
    @SerializedName("1")
    TEST_PROCESSOR(1, TestPaymentProcessor::new),
    @SerializedName("2")
    PAY_ONLINE(2, PayOnlineProcessor::new),
    @SerializedName("3")
    TRAKN_PAY(3, TraknPayProcessor::new),
    @SerializedName("4")
    ALPHA_BANK(4, AlphaBankProcessor::new),
    @SerializedName("5")
    BCC_KZ_BANK(5, BccKzPaymentProcessor::new),
    @SerializedName("6")
    GEIDEA(6, GeideaProcessor::new),
    @SerializedName("7")
    OPTOMANY(7, OptomanyPaymentProcessor::new),
    @SerializedName("8")
    E_WAY(8, EWayPaymentProcessor::new);

    public final int rawValue;
    private final Supplier<BasePaymentProcessor> factory;
    private BasePaymentProcessor processor;

    PaymentProcessorStatus(int rawValue, Supplier<BasePaymentProcessor> factory) {
        this.rawValue = rawValue;
        this.factory = factory;
    }

    /**
     * An unknown value gives DISABLED_PROCESSOR.
     */
    public static PaymentProcessorStatus fromRawValue(int rawValue) {
        for (PaymentProcessorStatus status : values()) {
            if (status.rawValue == rawValue) {
                return status;
            }
        }
        return DISABLED_PROCESSOR;
    }

    /**
     * Null for DISABLED_PROCESSOR.
     */
    public synchronized BasePaymentProcessor getPaymentProcessor() {
        if (processor == null && factory != null) {
            processor = factory.get();
        }
        return processor;
    }
}
