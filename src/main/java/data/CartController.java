package data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

import java.math.BigDecimal;

import cartmodels.CartLine;

/**
 * The store's cart (its draft order in the order manager) for a screen that adds and removes
 * lines; orderData() gives the cart after each change.
 */
public class CartController {
    private final StoreDetails store;
    private final String vdId;
    private final MutableLiveData<OrderDto2> order = new MutableLiveData<>();

    public CartController(StoreDetails store, String vdId) {
        this.store = store;
        this.vdId = vdId;
        refresh();
    }

    public LiveData<OrderDto2> orderData() {
        return order;
    }

    /** Adds the quantity of the line to the cart. */
    public void addItem(CartLine line, BigDecimal quantity) {
        order.setValue(Application.getAppComponent().orderManager().addItem(store, line, quantity, null));
    }

    public void removeItem(CartItem item) {
        OrderDto current = Application.getAppComponent().orderManager().getCurrentOrder(store.id, false);
        if (current != null) {
            Application.getAppComponent().orderManager().removeItem(current, item);
        }
        refresh();
    }

    /** Gives the cart again, as other screens may have changed it; null when the store has none. */
    public void refresh() {
        OrderDto current = Application.getAppComponent().orderManager().getCurrentOrder(store.id, false);
        if (current != null && current.store == null) {
            current.store = store;
        }
        order.setValue(current);
    }
}
