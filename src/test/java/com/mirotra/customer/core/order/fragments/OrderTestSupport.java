package com.mirotra.customer.core.order.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.auth.network.dto.AuthenticationResponseDto;
import com.mirotra.customer.core.order.activities.OrderActivity;
import com.yumasoft.ypos.toki.customer.R;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Test support for the order screens: the signed-in order screen as Navigator.openCart starts it. */
final class OrderTestSupport {
    private OrderTestSupport() {
    }

    static void signIn() {
        signIn("u1");
    }

    /** Signs in as the seed user (users.json) with the given id. */
    static void signIn(String userId) {
        AuthenticationResponseDto tokens = new AuthenticationResponseDto();
        tokens.token = "seed-access-" + userId;
        AuthSession.save(tokens);
    }

    /** OrderActivity with the extras Navigator.openCart gives it, and its OrderHolderFragment; location allowed. */
    static OrderHolderFragment open(String orderId, String storeId, String vdId) {
        return open(orderId, storeId, vdId, false);
    }

    static OrderHolderFragment open(String orderId, String storeId, String vdId, boolean openCheckout) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("order_id", orderId).putExtra("store_id", storeId)
                .putExtra("orderViewType", orderId == null ? 1 : 0).putExtra("vd_id", vdId)
                .putExtra("open_checkout", openCheckout);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        return (OrderHolderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Runs the main looper, the clock moving on (at most five times as fast as real time, so that
     * the app's timeouts, such as the tenant's 10 s, don't fire before the backend has answered),
     * until the condition holds (or 10 s pass).
     */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(10_000_000);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            result.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }
}
