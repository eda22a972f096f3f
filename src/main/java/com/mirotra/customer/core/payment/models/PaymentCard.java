/*
 * Holds an entered card's number, security code, expiry and default flag, and carries them across
 * screens through a Parcel. writeToParcel and the Parcel constructor must handle the fields in the
 * same order: number, cvn, month, year, then the flag as one byte. Otherwise a restored card gets
 * shifted values. getNumberPart returns a slice of the number, clamped to its end.
 */
package com.mirotra.customer.core.payment.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bank card as the customer entered it, handed between screens as a Parcelable ("card_info").
 */
public class PaymentCard implements Parcelable {

    /**
     * Android looks up CREATOR to rebuild the card from a Parcel; it delegates to the protected
     * constructor.
     */
    public static final Creator<PaymentCard> CREATOR = new Creator<PaymentCard>() {
        @Override
        public PaymentCard createFromParcel(final Parcel in) {
            return new PaymentCard(in);
        }

        @Override
        public PaymentCard[] newArray(final int size) {
            return new PaymentCard[size];
        }
    };

    public final String number;
    public final String cvn;
    public final int expiryMonth;
    public final int expiryYear;
    /**
     * The only mutable field, so the card can be marked default after it is built.
     */
    public boolean isDefault;

    public PaymentCard(String number, String cvn, int expiryMonth, int expiryYear, boolean isDefault) {
        this.number = number;
        this.cvn = cvn;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.isDefault = isDefault;
    }

    protected PaymentCard(final Parcel in) {
        number = in.readString();
        cvn = in.readString();
        expiryMonth = in.readInt();
        expiryYear = in.readInt();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel stores.
        isDefault = in.readByte() != 0;
    }

    public String getCardNumber() {
        return number;
    }

    /**
     * The digits from start (inclusive) to end (exclusive), cut to the number's length; "" for no
     * number. getNumberPart(0, 4) is the card prefix.
     */
    public String getNumberPart(int start, int end) {
        // For the number "4111222233334444", getNumberPart(12, 20) clamps end to 16 and gives
        // "4444". getNumberPart(16, 20) gives "" because start is not below the length.
        if (number == null || start >= number.length()) {
            return "";
        }
        return number.substring(start, Math.min(end, number.length()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(number);
        dest.writeString(cvn);
        dest.writeInt(expiryMonth);
        dest.writeInt(expiryYear);
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }
}
