package items;

import com.mirotra.customer.core.order.network.dtos.OrderDto2;

/**
 * An element of a counted result page: an order of the profile's history (Profile/GetHistory), as
 * the server lists it.
 */
public class CountedItem extends OrderDto2 {
}
