package presentation;

import com.mirotra.customer.core.order.fragments.PromoCodesListFragment;

/**
 * A host that hands the promo code list the listener for its confirm and edit requests.
 */
public interface PromoCodesListenerProvider {
    PromoCodesListFragment.PromoCodesListener getPromoCodesListener();
}
