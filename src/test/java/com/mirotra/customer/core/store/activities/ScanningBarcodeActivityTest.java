/*
 * Drives ScanningBarcodeActivity under Robolectric for store "s2" and checks its results: the cart
 * button's count and label, the list of lines, the not-found message, and the intent the cart
 * button starts. Each barcode goes in through the scanner view's own result handler, as a decoded
 * camera frame would. The repeat window is stepped by advancing the shadow system clock. The test
 * therefore depends on the exact order of clock advances and feeds.
 */
package com.mirotra.customer.core.store.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import testsupport.Backend;

/** Barcode self-scan for a store: a scanned code's item goes into the cart, a repeat within 3 s is ignored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class ScanningBarcodeActivityTest {

    @BeforeClass
    public static void startBackend() {
        // Started once for the whole class, before any activity asks the backend for its store.
        Backend.start();
    }

    /** Hands the code to the scanner view as its decoder does with a decoded camera frame. */
    private static void feed(ScanningBarcodeActivity activity, String code) throws Exception {
        // The scanner's inner BarcodeView holds the handler that decode results are posted to.
        BarcodeView view = ((DecoratedBarcodeView) activity.findViewById(R.id.barcodeScanner)).getBarcodeView();
        // resultHandler is a private field of BarcodeView, so reflection is the only way to reach
        // it without a camera.
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        // The message carries zxing's decode-succeeded id and an EAN_13 result with no raw bytes
        // or points. sendToTarget only queues it, so the scan is handled when the handler's looper
        // next runs.
        Message.obtain((Handler) handler.get(view), com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result(code, null, null, BarcodeFormat.EAN_13), null)).sendToTarget();
    }

    @Test
    public void scannedItemsGoIntoTheCartOnceEachThreeSeconds() throws Exception {
        ScanningBarcodeActivity activity = Robolectric.buildActivity(ScanningBarcodeActivity.class,
                new Intent().putExtra("extra_store_id", "s2")).setup().get();
        TextView cart = activity.findViewById(R.id.cartButton);
        RecyclerView lines = activity.findViewById(R.id.itemsList);
        Backend.waitUntil(() -> "Green Leaf Abay".contentEquals(((TextView) activity.findViewById(R.id.storeName)).getText()));
        assertEquals("Cart (0)", cart.getText().toString());

        // Moves the clock 3 s ahead before the first feed, the same step that later lets a
        // repeated code through again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        feed(activity, "4870001000011");
        Backend.waitUntil(() -> "Cart (1)".contentEquals(cart.getText()));
        // Feeds the same code again with no clock advance, which falls inside the repeat window.
        feed(activity, "4870001000011");
        // Runs the queued decode message, so the unchanged count below shows the repeat was
        // dropped and not merely still pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cart (1)", cart.getText().toString());

        // After another 3 s step the same code counts again. The count rises to 2 while the list
        // keeps one line, so the existing line's quantity grows.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        feed(activity, "4870001000011");
        Backend.waitUntil(() -> "Cart (2)".contentEquals(cart.getText()));
        assertEquals(1, lines.getAdapter().getItemCount());

        // A code with no item at the backend leaves the cart alone and shows the not-found string
        // in messageText.
        feed(activity, "0000000000000");
        Backend.waitUntil(() -> activity.getString(R.string.barcode_not_find).contentEquals(((TextView) activity.findViewById(R.id.messageText)).getText()));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));

        ((Button) activity.findViewById(R.id.cartButton)).performClick();
        // The cart button opens the next screen for the same store with orderViewType 1.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("s2", next.getStringExtra("store_id"));
        assertEquals(1, next.getIntExtra("orderViewType", 0));
    }
}
