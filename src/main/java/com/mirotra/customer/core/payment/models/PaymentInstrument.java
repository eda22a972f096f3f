/*
 * Describes a saved or placeholder payment method: a required id, payment type, processor status,
 * display alias, client-side id and default flag. Gson reads each field from either its full name
 * or a one-letter alternate name, and Parcelable lets instances travel in bundles and saved state.
 * Placeholder instances get an id made from a fixed prefix and the payment type's value. The
 * public constructor rejects an empty id and forces the processor status to DISABLED_PROCESSOR for
 * payment types that are not online.
 */
package com.mirotra.customer.core.payment.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.models.Identifiable;
import com.mirotra.customer.core.common.models.PaymentProcessorStatus;
import com.mirotra.customer.core.order.network.dtos.OrderDto2.PaymentType;
import com.yumasoft.ypos.toki.customer.R;

public class PaymentInstrument implements Identifiable, Parcelable {

    /**
     * Placeholder ids start with this prefix, and isPlaceholder detects them by checking whether
     * the id contains it.
     */
    private static final String PLACEHOLDER_PREFIX = "com.mirotra.placeholder.";

    public static final Creator<PaymentInstrument> CREATOR = new Creator<PaymentInstrument>() {
        @Override
        public PaymentInstrument createFromParcel(final Parcel in) {
            return new PaymentInstrument(in);
        }

        @Override
        public PaymentInstrument[] newArray(final int size) {
            return new PaymentInstrument[size];
        }
    };

    /**
     * Gson accepts either the value name or the alternate name when reading, and writes the value
     * name.
     */
    @SerializedName(value = "instrumentId", alternate = {"f"})
    private final String instrumentId;

    @SerializedName(value = "paymentType", alternate = {"a"})
    public final PaymentType paymentType;

    @SerializedName(value = "processorType", alternate = {"b"})
    public final PaymentProcessorStatus processorType;

    @SerializedName(value = "alias", alternate = {"c"})
    public final String alias;

    @SerializedName(value = "clientSideId", alternate = {"d"})
    public final String clientSideId;

    /**
     * The only non-final field; chooseInstrument picks the first instrument that has it set.
     */
    @SerializedName(value = "isDefault", alternate = {"e"})
    public boolean isDefault;

    /**
     * An empty or null id throws IllegalArgumentException. When processorType is non-null,
     * isOnline is called, so the type must not be null then.
     */
    public PaymentInstrument(final @NonNull String instrumentId,
            final PaymentType type,
            final PaymentProcessorStatus processorType,
            final String alias,
            final String clientSideId) {
        if (TextUtils.isEmpty(instrumentId)) {
            throw new IllegalArgumentException("instrumentId is a required value");
        }

        this.instrumentId = instrumentId;
        this.paymentType = type;
        this.alias = alias;
        this.clientSideId = clientSideId;
        // paymentType is assigned above so that isOnline can read it here. For example, a
        // non-online type with any processor ends up as DISABLED_PROCESSOR.
        this.processorType = processorType == null || !isOnline()
                ? PaymentProcessorStatus.DISABLED_PROCESSOR
                : processorType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. It skips the public
     * constructor's checks, so the processor status is kept as written.
     */
    protected PaymentInstrument(final Parcel in) {
        instrumentId = in.readString();
        paymentType = PaymentType.fromRawValue(in.readInt());
        processorType = PaymentProcessorStatus.fromRawValue(in.readInt());
        alias = in.readString();
        clientSideId = in.readString();
        isDefault = in.readByte() != 0;
    }

    public static PaymentInstrument createMobile(final String instrumentId) {
        // Builds a MOBILE instrument with a fixed processor status and no alias or client-side id.
        return new PaymentInstrument(instrumentId, PaymentType.MOBILE, PaymentProcessorStatus.GEIDEA, null, null);
    }

    public static PaymentInstrument create(final String instrumentId,
            final PaymentProcessorStatus processorType,
            String alias, String clientSideId) {
        // Despite the general name, this always builds a MOBILE instrument.
        return new PaymentInstrument(instrumentId, PaymentType.MOBILE, processorType, alias,
                clientSideId);
    }

    public static PaymentInstrument createForType(final PaymentType paymentType,
            final PaymentProcessorStatus processorType) {
        return new PaymentInstrument(placeholderId(paymentType), paymentType, processorType, null, null);
    }

    private static String placeholderId(PaymentType paymentType) {
        // A null type uses the UNKNOWN value in the id.
        return PLACEHOLDER_PREFIX
                + (paymentType == null ? PaymentType.UNKNOWN : paymentType).getValue();
    }

    public int getIconRes() {
        // Placeholders and instruments without an alias show the payment type's icon; otherwise
        // the icon is chosen from the alias text.
        return isPlaceholder() || TextUtils.isEmpty(alias)
                ? paymentType.getIconRes()
                : DateFormatter.getCardIconRes(alias);
    }

    public String getDisplayName(final Context context) {
        // Falls back to the payment type's name resource when there is no alias.
        return !TextUtils.isEmpty(alias) ? alias : context.getString(paymentType.getNameRes());
    }

    public String getPayLabel(final Context context) {
        return isOnline() ? context.getString(R.string.pay_online) : context.getString(R.string.pay_later);
    }

    @Override
    public String getId() {
        // The public constructor rejects empty ids, so this fallback only applies to instances
        // built some other way.
        return TextUtils.isEmpty(instrumentId) ? placeholderId(paymentType) : instrumentId;
    }

    public boolean isOnline() {
        return paymentType.isOnline();
    }

    public boolean isPlaceholder() {
        return TextUtils.isEmpty(instrumentId) || instrumentId.contains(PLACEHOLDER_PREFIX);
    }

    @Override
    public String toString() {
        // Prints only the type, processor and default flag; ids and alias are left out.
        return "{ \"paymentType\": "
                + paymentType.getValue()
                + ", \"processorType\": "
                + processorType.rawValue
                + ", \"isDefault\": "
                + isDefault
                + " }";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order and encodings here must match the Parcel constructor: enums go as their int
        // values and isDefault as a single byte.
        dest.writeString(instrumentId);
        dest.writeInt(paymentType.getValue());
        dest.writeInt(processorType.rawValue);
        dest.writeString(alias);
        dest.writeString(clientSideId);
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }
}
