package cartmodels;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.common.network.MeasureUnit;
import com.mirotra.customer.core.store.network.dtos.BarcodeLookupResult;

import java.math.BigDecimal;

/**
 * A menu item about to go into the cart: its price per unit and the quantity asked for. A
 * weighted item is sold by measure (measureUnit), so its quantity can be a fraction.
 */
public class CartLine {

    @SerializedName("itemId")
    public String itemId;

    @SerializedName("name")
    public String name;

    @SerializedName("price")
    public BigDecimal price;

    @SerializedName("quantity")
    public BigDecimal quantity;

    @SerializedName("weighted")
    public Boolean weighted = Boolean.FALSE;

    /** The options chosen with the item. */
    @SerializedName("options")
    public java.util.List<com.mirotra.customer.core.order.network.dtos.OrderOptionDto> options;

    @SerializedName("measureUnit")
    public MeasureUnit measureUnit;

    /**
     * A line for an item found by barcode, with the looked-up quantity.
     */
    public CartLine(BarcodeLookupResult item) {
        itemId = item.id;
        name = item.name;
        price = item.price;
        quantity = BigDecimal.valueOf(item.quantity);
    }
}
