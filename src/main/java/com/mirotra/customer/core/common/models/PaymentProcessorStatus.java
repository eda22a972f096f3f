/*
 * Maps the numeric processor code found in JSON and parcels to an enum constant, and lazily holds
 * one processor object per constant. Gson reads and writes a constant through its SerializedName
 * string, while fromRawValue resolves an int and falls back to DISABLED_PROCESSOR.
 * getPaymentProcessor calls create on first use and caches the result in the constant, so every
 * caller of a type shares one instance.
 */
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

/**
 * The card processor a store uses, by raw value (JSON and parcels carry the number), and the
 * registry of processor instances, one per type, made on first use. DISABLED_PROCESSOR has none.
 */
public enum PaymentProcessorStatus {
    /**
     * The SerializedName strings must match rawValue; Gson uses only the strings, so a mismatch
     * would make JSON parsing and fromRawValue disagree.
     */
    @SerializedName("-1")
    DISABLED_PROCESSOR(-1),

    @SerializedName("0")
    TEST_PROCESSOR(0),

    @SerializedName("1")
    GEIDEA(1),

    @SerializedName("2")
    OPTOMANY(2),

    @SerializedName("3")
    BCC_KZ_BANK(3),

    @SerializedName("4")
    E_WAY(4),

    @SerializedName("5")
    ALPHA_BANK(5),

    @SerializedName("6")
    TRAKN_PAY(6),

    @SerializedName("7")
    PAY_ONLINE(7);

    public final int rawValue;

    /**
     * Mutable state inside an enum constant, shared by every user of this type and guarded by the
     * synchronized getter.
     */
    private BasePaymentProcessor processor;

    PaymentProcessorStatus(int rawValue) {
        this.rawValue = rawValue;
    }

    /**
     * An unknown raw value gives DISABLED_PROCESSOR.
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
     * The processor of this type; null for DISABLED_PROCESSOR.
     */
    public synchronized BasePaymentProcessor getPaymentProcessor() {
        // Synchronizing on the constant means concurrent first calls create only one processor.
        // For DISABLED_PROCESSOR, create returns null, so this check calls create again each time
        // and the result stays null.
        if (processor == null) {
            processor = create();
        }
        return processor;
    }

    private BasePaymentProcessor create() {
        switch (this) {
            case TEST_PROCESSOR: return new TestPaymentProcessor();
            case GEIDEA: return new GeideaProcessor();
            case OPTOMANY: return new OptomanyPaymentProcessor();
            case BCC_KZ_BANK: return new BccKzPaymentProcessor();
            case E_WAY: return new EWayPaymentProcessor();
            case ALPHA_BANK: return new AlphaBankProcessor();
            case TRAKN_PAY: return new TraknPayProcessor();
            case PAY_ONLINE: return new PayOnlineProcessor();
            default: return null;
        }
    }
}
