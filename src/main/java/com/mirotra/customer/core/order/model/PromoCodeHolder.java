package com.mirotra.customer.core.order.model;

import java.util.List;

/**
 * An order that can carry promo codes.
 */
public interface PromoCodeHolder {

    boolean hasPromoCodes();

    List<String> getPromoCodes();

    void setPromoCode(String promoCode);

    void setPromoCodes(List<String> promoCodes);

    boolean hasPromoOptions();

    boolean hasPointsDiscount();
}
