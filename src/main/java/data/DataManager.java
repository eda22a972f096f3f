package data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.network.ApiCallExecutor;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.store.network.dtos.BarcodeLookupResult;
import com.mirotra.customer.core.store.network.dtos.MenuSelection;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import api.ApiResponse;
import rx.Single;

/**
 * The stores' menus as the menu screens, the cart and the scanner read them: each store's menu
 * (Stores/GetMenu2 at the time chosen for the store, else now) as sections, kept from its last
 * load for the stock lookups; the order times chosen per store; the barcode lookup.
 */
public class DataManager {

    private static final DataManager INSTANCE = new DataManager();

    private final Map<String, List<MenuSelection>> menus = new ConcurrentHashMap<>();
    private final Map<String, Date> orderDates = new ConcurrentHashMap<>();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    /** The order time chosen for the store (or vending card), or null for now (ASAP). */
    public Date getOrderDate(String key) {
        return key != null ? orderDates.get(key) : null;
    }

    /** Sets the order time for the store; null goes back to now (ASAP). */
    public void setOrderDate(String key, Date date) {
        if (date != null) {
            orderDates.put(key, date);
        } else {
            orderDates.remove(key);
        }
    }

    /** The server date (ISO, UTC) as a Date; null for none. */
    public Date parseDate(String isoDate) {
        return isoDate != null ? DateFormatter.parseIsoDate(isoDate) : null;
    }

    /**
     * The store's menu at its order time: a "new" and a "popular" section with the items so
     * marked (when there are any), then the categories with their items.
     */
    public Single<List<MenuSelection>> loadMenuSections(String storeId) {
        return Application.getAppComponent().getStoreService().getMenu(storeId, getOrderDate(storeId))
                .map(response -> {
                    Gson gson = JsonUtils.getGson();
                    JsonElement data = gson.toJsonTree(((ApiResponse<?>) response).data);
                    JsonArray categories = data.isJsonObject() && data.getAsJsonObject().has("categories")
                            ? data.getAsJsonObject().getAsJsonArray("categories") : new JsonArray();
                    List<MenuSelection> sections = new ArrayList<>();
                    MenuSelection newItems = section("is_new_item", R.string.new_menu_item);
                    MenuSelection popularItems = section("is_popular", R.string.popular_menu_item);
                    List<MenuSelection> menu = new ArrayList<>();
                    for (JsonElement category : categories) {
                        MenuSelection selection = gson.fromJson(category, MenuSelection.class);
                        JsonArray items = category.getAsJsonObject().getAsJsonArray("items");
                        for (int i = 0; items != null && i < items.size(); i++) {
                            JsonObject item = items.get(i).getAsJsonObject();
                            if (item.has("isNew") && item.get("isNew").getAsBoolean()) {
                                newItems.items.add(selection.items.get(i));
                            }
                            if (item.has("isPopular") && item.get("isPopular").getAsBoolean()) {
                                popularItems.items.add(selection.items.get(i));
                            }
                        }
                        menu.add(selection);
                    }
                    for (MenuSelection section : new MenuSelection[]{newItems, popularItems}) {
                        if (!section.items.isEmpty()) {
                            sections.add(section);
                        }
                    }
                    sections.addAll(menu);
                    menus.put(storeId, menu);
                    return sections;
                });
    }

    private static MenuSelection section(String id, int nameRes) {
        MenuSelection section = new MenuSelection();
        section.id = id;
        section.name = Application.getInstance().getString(nameRes);
        section.items = new ArrayList<>();
        return section;
    }

    /** The categories of the store's last loaded menu (none before it loaded). */
    public List<MenuSelection> getMenu(String storeId) {
        return menus.getOrDefault(storeId, new ArrayList<>());
    }

    /** The menu item (with its stock) from the store's last loaded menu, or null. */
    public BarcodeLookupResult getInventory(String storeId, String itemId) {
        return findItem(getMenu(storeId), itemId);
    }

    /** The item with the id in the menu's categories and their subcategories, or null. */
    public static BarcodeLookupResult findItem(List<MenuSelection> menu, String itemId) {
        for (MenuSelection category : menu) {
            for (BarcodeLookupResult item : category.items) {
                if (item.id.equals(itemId)) {
                    return item;
                }
            }
            BarcodeLookupResult found = category.subcategories != null ? findItem(category.subcategories, itemId) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The store's menu item with the barcode (Stores/FindByBarcode), or null when none has it. */
    public Single<BarcodeLookupResult> findByBarcode(String storeId, String barcode) {
        return ApiCallExecutor.execute(() -> ApiClient.getStoresApi().findByBarcode(storeId, barcode))
                .map(response -> response.data);
    }

    /** Drops the draft of the order, once it is paid. */
    public void clearCurrentOrder(String orderId, String storeId) {
        OrderDto order = Application.getAppComponent().orderManager().findOrder(orderId);
        if (order != null) {
            Application.getAppComponent().orderManager().clearOrder(order.storeId);
        }
        if (storeId != null) {
            Application.getAppComponent().orderManager().clearOrder(storeId);
        }
    }
}
