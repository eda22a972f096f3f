package menu;

import com.mirotra.customer.core.promo.network.dto.PromoDto;
import com.mirotra.customer.core.store.network.dtos.MenuSelection;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

import java.util.List;

/**
 * What the menu categories show: the menu's sections, the store's promos (null when it shows
 * none), the id of the store's draft order and the store.
 */
public class MenuData {
    public final List<MenuSelection> menuItems;
    public final List<PromoDto> promos;
    public final String orderId;
    public final StoreDetails store;

    public MenuData(List<MenuSelection> menuItems, List<PromoDto> promos, String orderId, StoreDetails store) {
        this.menuItems = menuItems;
        this.promos = promos;
        this.orderId = orderId;
        this.store = store;
    }
}
