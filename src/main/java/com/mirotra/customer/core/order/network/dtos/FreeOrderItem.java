package com.mirotra.customer.core.order.network.dtos;

/**
 * A free item selected for an order.
 */
public class FreeOrderItem {
}
