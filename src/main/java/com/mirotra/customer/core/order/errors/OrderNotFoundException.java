/*
 * Error for an order that cannot be found, with fixed title and detail text ids.
 */
package com.mirotra.customer.core.order.errors;

import com.mirotra.customer.core.base.errors.PosException;
import com.yumasoft.ypos.toki.customer.R;

public class OrderNotFoundException extends PosException {
    public OrderNotFoundException() {
        super(R.string.order_not_found_title, R.string.order_not_found_details);
    }
}
