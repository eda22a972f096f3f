package app.vending;

import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.order.network.dtos.ItemDiscount;
import com.mirotra.customer.core.order.network.dtos.OrderAdjustment;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderOptionDto;
import com.mirotra.customer.core.store.network.dtos.BarcodeLookupResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import data.DataManager;

public class OrderStockLimiter {

    /**
     * Trims orderDto in place to tracked stock and logs each cut in adjustments, then returns the
     * same object. orderDto.store must be non-null whenever the cart has items.
     */
    public static OrderDto applyStockLimits(OrderDto orderDto){
        Map<String, Integer> quantities = new HashMap<>();
        List<String> deletedCartItemIds = new ArrayList<>(); // holds items to be deleted

        // An existing list is appended to, never cleared.
        if(orderDto.adjustments == null){
            orderDto.adjustments = new ArrayList<>();
        }

        // get a count for the main items
        if(orderDto.cartItems != null) {
            quantities = orderDto.countQuantities(orderDto.cartItems);
        }

        // iterate through our quantity map (items and sub items (options))
        for(String id : quantities.keySet()){
            // get the inventory item for our store
            BarcodeLookupResult inventory = DataManager.getInstance().getInventory(orderDto.store.id, id);
            int quantity = 0;

            if(quantities.containsKey(id)){
                quantity = quantities.get(id);
            }

            // Only tracked inventory whose requested total exceeds availability is trimmed. For
            // example, 5 requested with 3 available qualifies. Untracked or unknown ids pass
            // unchanged.
            if(inventory != null && inventory.isTracked() && quantity > inventory.getAvailable()){

                // still need to check if item even is in the cart at this point!
                CartItem item = orderDto.findByItemId(id);

                // An id that is counted but not found as a top-level cart item skips this trimming
                // block.
                if(item != null && orderDto.cartItems != null) {

                    // With zero stock, every cart line with this item id is removed, and each
                    // line's full quantity is logged.
                    if (inventory.getAvailable() == 0) {

                        while (orderDto.cartItems.remove(item)) {
                            if(item != null){
                                quantity = quantity - item.quantity;
                                quantities.put(id, quantity);
                                orderDto.adjustments.add(new OrderAdjustment(item.name, item.quantity, item.price));
                            }
                            item = orderDto.findByItemId(id);
                        }
                    // if we have availability for the main item ONLY
                    } else if (inventory.getAvailable() > 0 && Objects.equals(quantities.get(id), item.quantity)) {
                        // Here one line holds the whole count, so it is clamped to availability: 5
                        // requested with 3 available becomes 3. The adjustment reads item.quantity
                        // after the clamp.
                        quantity = inventory.getAvailable();
                        orderDto.findByItemId(item.itemId).quantity = inventory.getAvailable();
                        quantities.put(id, quantity);
                        orderDto.adjustments.add(new OrderAdjustment(item.name, item.quantity, item.price));

                    } else if(quantity > item.quantity) {
                        // Several lines share this id. Only this one line is dropped, and the
                        // running total falls by its quantity: a total of 7 with a line of 2
                        // leaves 5.
                        if(orderDto.cartItems.remove(item)){
                            quantity = quantity - item.quantity;
                            quantities.put(id, quantity);
                            orderDto.adjustments.add(new OrderAdjustment(item.name, item.quantity, item.price));
                        }
                    }
                }
            }

            // now lets check for options...
            if(inventory != null && inventory.options != null){

                // loop through top level items
                for(int i = 0; i < orderDto.cartItems.size(); i++){
                    // if we have any options on our item...
                    if(orderDto.cartItems.get(i) != null && orderDto.cartItems.get(i).options != null) {

                        // list of options we are going to keep...
                        List<OrderOptionDto> retainedOptions = new ArrayList<>();
                        // list of removed options
                        List<ItemDiscount> discountList = new ArrayList<>();

                        // An option over its tracked limit is dropped and its parent's cart id is
                        // queued for deletion. The running total falls by the option's quantity,
                        // so later lines see the reduced count. For example, a total of 3 with 1
                        // available and a line of 1 leaves 2.
                        for (OrderOptionDto opt : orderDto.cartItems.get(i).options) {
                            quantity = 0;

                            if (quantities.containsKey(opt.itemId)) {
                                quantity = quantities.get(opt.itemId);
                            }

                            if (inventory.findOption(opt.itemId) != null && inventory.findOption(opt.itemId).isTracked() && quantity > inventory.findOption(opt.itemId).getAvailable()) {
                                ItemDiscount disc = new ItemDiscount(inventory.findOption(opt.itemId).name);
                                discountList.add(disc);
                                quantity = quantity - opt.quantity;
                                quantities.put(opt.itemId, quantity);

                                // remember to add parent item to deleted cart item list if it doesn't already exist...
                                if(!deletedCartItemIds.contains(orderDto.cartItems.get(i).id)){
                                    deletedCartItemIds.add(orderDto.cartItems.get(i).id);
                                }

                            } else {
                                // Since limit isn't reached, we can keep the option...
                                retainedOptions.add(opt);
                            }
                        }

                        // One adjustment is made per cart item with dropped options, using the
                        // inventory's name, quantity and price rather than the cart item's.
                        if(discountList.size() > 0){
                            // add these options to adjusted quantity array for safe keeping...
                            OrderAdjustment adj = new OrderAdjustment(inventory.name, inventory.quantity, inventory.price, discountList);
                            orderDto.adjustments.add(adj);
                        }
                        // Options are replaced even when nothing was dropped, with a new list of
                        // the same entries.
                        orderDto.cartItems.get(i).options = retainedOptions; // add the new options!
                    }
                }
            }

            // now lets check for namings...
            if(inventory !=  null && inventory.namings != null) {

                // loop through top level items
                for (int i = 0; i < orderDto.cartItems.size(); i++) {
                    // if we have any namings on our item...
                    if (orderDto.cartItems.get(i) != null && orderDto.cartItems.get(i).namings != null) {

                        // list of options we are going to keep...
                        List<OrderOptionDto> retainedOptions = new ArrayList<>();
                        // list of removed options
                        List<ItemDiscount> discountList = new ArrayList<>();

                        // Namings follow the same limit and deletion rules as options above.
                        for (OrderOptionDto opt : orderDto.cartItems.get(i).namings) {
                            quantity = 0;

                            if (quantities.containsKey(opt.itemId)) {
                                quantity = quantities.get(opt.itemId);
                            }

                            if (inventory.findNaming(opt.itemId) != null && inventory.findNaming(opt.itemId).isTracked() && quantity > inventory.findNaming(opt.itemId).getAvailable()) {
                                ItemDiscount disc = new ItemDiscount(inventory.findNaming(opt.itemId).name);
                                discountList.add(disc);
                                quantity = quantity - opt.quantity;
                                quantities.put(opt.itemId, quantity);


                                if(!deletedCartItemIds.contains(orderDto.cartItems.get(i).id)){
                                    deletedCartItemIds.add(orderDto.cartItems.get(i).id);
                                }
                            } else {
                                retainedOptions.add(opt);
                            }
                        }

                        orderDto.cartItems.get(i).namings = retainedOptions;

                        if (discountList.size() > 0) {
                            OrderAdjustment adj = new OrderAdjustment(inventory.name, inventory.quantity, inventory.price, discountList);
                            orderDto.adjustments.add(adj);
                        }
                    }
                }
            }
        }

        // Now we are ready to remove deleted items from the cart...
        if(deletedCartItemIds.size() > 0){

            // Deletion waits until every id is processed, so cartItems indexes stay stable inside
            // the loops above. Parents with dropped options or namings are removed whole.
            for(String id : deletedCartItemIds){
                CartItem ci = orderDto.findByCartItemId(id);
                orderDto.cartItems.remove(ci);
            }
        }

        return orderDto;
    }
}
