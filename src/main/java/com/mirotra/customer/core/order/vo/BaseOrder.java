package com.mirotra.customer.core.order.vo;

/**
 * Common type of the two order views the order screen renders: Order (from an OrderResponse) and
 * Order2 (from an OrderDto2).
 */
public class BaseOrder {
}
