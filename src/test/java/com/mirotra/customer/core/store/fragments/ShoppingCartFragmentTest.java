package com.mirotra.customer.core.store.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.order.model.OrderModel;
import com.mirotra.customer.core.order.presenters.OrderView;
import com.mirotra.customer.core.store.network.dtos.BarcodeLookupResult;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cartmodels.CartLine;
import presenter.PresenterProvider;
import testsupport.Backend;

/** The cart: the store's draft cut to the stock, a line removed, checkout, clearing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class ShoppingCartFragmentTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /** The order screen's part the cart talks to: its presenter, here recording the calls. */
    public static class Host extends Fragment implements PresenterProvider {
        final List<String> calls = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout holder = new FrameLayout(inflater.getContext());
            holder.setId(R.id.fragmentHolder);
            return holder;
        }

        @Override
        public OrderView getPresenter() {
            return (OrderView) Proxy.newProxyInstance(OrderView.class.getClassLoader(), new Class<?>[]{OrderView.class}, (proxy, method, args) -> {
                calls.add(method.getName());
                return method.getReturnType() == String.class ? "s1" : method.getReturnType() == boolean.class ? false : null;
            });
        }
    }

    private static CartLine line(String id, String name, int price) {
        BarcodeLookupResult item = new BarcodeLookupResult();
        item.id = id;
        item.name = name;
        item.price = BigDecimal.valueOf(price);
        return new CartLine(item);
    }

    @Test
    public void cartListsStockLimitedLinesRemovesChecksOutAndClears() {
        OrderModel orders = Application.getAppComponent().orderManager();
        StoreDetails store = (StoreDetails) Backend.await(Application.getInstance().getStoreRepository().loadStore("s1"));
        orders.clearOrder("s1");
        orders.addItem(store, line("i5", "Avocado Toast", 3160), BigDecimal.valueOf(3), null);
        orders.addItem(store, line("i1", "Espresso", 880), BigDecimal.ONE, null);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Host host = new Host();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        host.getChildFragmentManager().beginTransaction().add(R.id.fragmentHolder, ShoppingCartFragment.newInstance()).commitNow();
        RecyclerView lines = activity.findViewById(R.id.itemsList);
        Backend.waitUntil(() -> lines.getAdapter() != null && lines.getChildCount() == 3);
        assertEquals(List.of("Avocado Toast ×2 KZT3,160", "Edit", "Remove", "Espresso ×1 KZT880", "Edit", "Remove",
                "Avocado Toast (2): short of stock"), MenuTest.texts(lines));

        ((ViewGroup) lines.getChildAt(1)).getChildAt(2).performClick();
        Backend.waitUntil(() -> lines.getChildCount() == 2);
        assertTrue(host.calls.contains("onItemRemoved"));
        assertEquals(2, orders.getCurrentOrder("s1", false).itemCount);

        Button checkout = activity.findViewById(R.id.checkoutButton);
        assertEquals("Sign in", checkout.getText().toString());
        checkout.performClick();
        assertTrue(host.calls.contains("onOrderSaved"));

        activity.findViewById(R.id.clearButton).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_ui).getVisibility());
        assertNull(orders.getCurrentOrder("s1", false));
    }
}
