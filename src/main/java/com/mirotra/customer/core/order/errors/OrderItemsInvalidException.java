/*
 * Error for an order that holds items that cannot be ordered, with fixed title and detail text
 * ids.
 */
package com.mirotra.customer.core.order.errors;

import com.mirotra.customer.core.base.errors.PosException;
import com.yumasoft.ypos.toki.customer.R;

import java.util.List;

public class OrderItemsInvalidException extends PosException {
    /**
     * The names of the items that cannot be ordered, kept as passed in.
     */
    public final List<String> unavailableItems;

    public OrderItemsInvalidException(List<String> unavailableItems) {
        super(R.string.items_unavailable_title, R.string.items_unavailable_details);
        this.unavailableItems = unavailableItems;
    }
}
