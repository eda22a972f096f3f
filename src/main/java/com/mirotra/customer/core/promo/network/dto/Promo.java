package com.mirotra.customer.core.promo.network.dto;

/**
 * A promo campaign as the paged promo list sends it.
 */
public class Promo extends PromoDto {
}
