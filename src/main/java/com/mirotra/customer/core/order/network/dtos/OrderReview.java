package com.mirotra.customer.core.order.network.dtos;

/**
 * The customer's review of an order; an order has at most one.
 */
public class OrderReview {
}
