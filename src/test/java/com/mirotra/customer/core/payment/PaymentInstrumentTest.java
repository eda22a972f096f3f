/*
 * Checks PaymentInstrument as a Parcelable, its display helpers, and how a processor stores
 * instruments by key. One test round-trips a card through a Parcel, saves it under one store key
 * and reads it back. The other checks a placeholder for a payment type and an instrument of an
 * offline type.
 */
package com.mirotra.customer.core.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import com.mirotra.customer.core.common.models.PaymentProcessorStatus;
import com.mirotra.customer.core.order.network.dtos.OrderDto2.PaymentType;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.processors.BasePaymentProcessor;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Payment instruments: parcels, placeholders, names and icons, and the ones stored per store. */
@RunWith(RobolectricTestRunner.class)
public class PaymentInstrumentTest {

    @Test
    public void instrumentParcelsAndIsStoredUnderItsStore() {
        PaymentInstrument card = PaymentInstrument.create("c7", PaymentProcessorStatus.GEIDEA, "4111 **** 1111", "client-7");
        card.isDefault = true;
        Parcel parcel = Parcel.obtain();
        card.writeToParcel(parcel, 0);
        // The write leaves the position at the end; rewinding to 0 lets CREATOR read from the
        // start.
        parcel.setDataPosition(0);
        PaymentInstrument read = PaymentInstrument.CREATOR.createFromParcel(parcel);
        assertEquals("c7", read.getId());
        assertEquals(PaymentProcessorStatus.GEIDEA, read.processorType);
        assertTrue(read.isDefault);
        // The icon resource survives the round trip; the test expects the card logo for this
        // alias.
        assertEquals(R.drawable.logo_card_visa, read.getIconRes());

        BasePaymentProcessor processor = PaymentProcessorStatus.GEIDEA.getPaymentProcessor();
        // toBlocking().value() waits for the save to finish before the store is read.
        processor.saveInstrumentAsync(read, "store-a").toBlocking().value();
        assertEquals("c7", processor.getStoredInstruments("store-a").get(0).getId());
        // Instruments are kept per key, so a key that was never saved under gives an empty list.
        assertTrue(processor.getStoredInstruments("store-b").isEmpty());
        assertEquals("client-7", processor.getInstrument("c7").clientSideId);
    }

    @Test
    public void placeholderIsNamedByItsTypeAndOfflineTypesHaveNoProcessor() {
        Context context = RuntimeEnvironment.getApplication();
        PaymentInstrument placeholder = PaymentInstrument.createForType(PaymentType.MOBILE, PaymentProcessorStatus.OPTOMANY);
        assertTrue(placeholder.isPlaceholder());
        assertEquals(context.getString(PaymentType.MOBILE.getNameRes()), placeholder.getDisplayName(context));
        assertEquals(PaymentType.MOBILE.getIconRes(), placeholder.getIconRes());
        // A placeholder's pay label is the generic pay-online string rather than a card name.
        assertEquals(context.getString(R.string.pay_online), placeholder.getPayLabel(context));

        PaymentInstrument offline = new PaymentInstrument("x", PaymentType.UNKNOWN, PaymentProcessorStatus.OPTOMANY, null, null);
        // The constructor replaces the given OPTOMANY with DISABLED_PROCESSOR for an UNKNOWN
        // payment type.
        assertEquals(PaymentProcessorStatus.DISABLED_PROCESSOR, offline.processorType);
        assertFalse(offline.isPlaceholder());
    }
}
