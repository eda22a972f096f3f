/*
 * Contract between the order screen's presenter and the fragment hosting it: the presenter calls
 * these methods to switch child screens, open dialogs and pickers, go to other activities or URLs,
 * and pass order data down. Loading, error and message methods give the presenter one place for
 * progress and feedback. It also extends PresenterProvider.
 */
package orderholder;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.common.misc.ChoiceItem;
import com.mirotra.customer.core.common.misc.MenuItem;
import com.mirotra.customer.core.common.models.AddressModel;
import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.vo.Order;
import com.mirotra.customer.core.order.vo.Order2;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.store.entity.StoreFilter;
import com.mirotra.customer.core.store.network.dtos.BarcodeLookupResult;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import cartmodels.CartLine;
import cartmodels.PaymentSummary;
import presenter.PresenterProvider;

/**
 * The order screen host as its presenter drives it: which child screen, dialog or other
 * activity to show, and the order state to pass on to the order details.
 */
public interface OrderHolderView extends PresenterProvider {
    void showEditNotes(String storeId, String notes, boolean isOrderHistory);

    void showEditOrderTime(Date scheduledTime, String storeId, boolean isOrderHistory);

    void showUrlError(String pkg);

    void openHome();

    void openOrderHistory();

    void openSignIn();

    void setupHistoryButton();

    void showOrderDetails();

    void showPaymentInstrumentSheet();

    void showStoreListOnMap(AddressModel addressModel);

    void openStoreFilter(StoreFilter storeFilter);

    void showMenu();

    void showFloorPlan(String vdId, boolean isRestoPlusStore);

    void showMessage(String title, String message);

    void showNotes(String notes, boolean isOrderHistory);

    void showPartySize(Integer partySize);

    void showScheduleOrder(String vdId, String storeId, Date orderDeliveryScheduleTime);

    void showNotice(Integer typeId, String message);

    void showChooser(List<ChoiceItem> choices);

    void showTipPicker(BigDecimal subTotal);

    /**
     * Carries everything needed to redraw one edited line: the line, its new quantity, the updated
     * payment summary, and the currency code and measure name as plain strings.
     */
    void replaceEditedItem(CartLine cartLine, BigDecimal quantity, PaymentSummary paymentSummary, String currencyCode, String measureName);

    void showAddPromoCode();

    void showPromoCodes(List<String> promoCodes, boolean isButtonVisible);

    void showCartItemModifiers(CartItem cartItem, StoreDetails store, BarcodeLookupResult modifiers);

    void showOrderReview();

    void showVerifyContact();

    void showPrivacyPolicy();

    void showMenuItems(List<MenuItem> items);

    void showStoreClosed(StoreDetails storeDetails);

    /**
     * Load-for-update and submit hand over an Order2, while the cart rebuild and item update
     * methods below take an Order, so the host works with both types.
     */
    void onOrderLoadedForUpdate(Order2 order);

    void onOrderSubmitted(Order2 order);

    void replaceFragment(Fragment fragment);

    void showContactMessage(String message);

    void showOrderStatus(OrderDto orderDto, StoreDetails storeDetails);

    /**
     * showLoading and hideLoading are meant as a pair around one piece of work.
     */
    void showLoading();

    void hideLoading();

    void showError(Throwable e);

    void openUrl(String url, boolean isInAppBrowser);

    /**
     * onCartItemsRebuilt and updateOrderItems both take the whole Order rather than single lines.
     */
    void onCartItemsRebuilt(Order order);

    void updateOrderItems(Order order);

    void setTotalPriceVisible(boolean isVisible);

    void setButtonLayoutVisible(boolean isVisible);

    void handleBackPressed();

    void openPaymentSelection(String orderId, PaymentInstrument instrument);
}
