package orderview;

import com.mirotra.customer.core.order.vo.Order;

import java.util.List;

/**
 * The order screen as OrderPresenter drives it.
 */
public interface OrderView {
    void showLoading();

    void hideLoading();

    void showEmptyState();

    void showError(Throwable error);

    void handleError(Throwable error);

    void showOrder(Order order);

    /** Shows the order again as the server has it now. */
    void refresh();

    void openNewOrder(String orderId);

    void showNote(String note, boolean isEditable);

    void showPromoCodes(List<String> promoCodes, boolean isEditable);

    void setOrderFavorite(String orderId, boolean isFavorite);

    void setButtonsEnabled(boolean isEnabled);

    void startPayment(Order order);

    void showMessage(String title, String body);

    void callWaiter(String orderId, String message);
}
