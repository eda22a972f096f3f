package listeners;

import com.mirotra.customer.core.promo.network.dto.PromoDto;

/**
 * Told when a promo row is tapped.
 */
public interface OnPromoClickListener {
    void onPromoClick(PromoDto promo);
}
