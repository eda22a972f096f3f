/*
 * Gson shape of a store's tip choices: a list of TipOption read from options.
 */
package tips;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.order.network.dtos.TipOption;

import java.util.List;

/**
 * A store's tip choices.
 */
public class TipSetting {

    @SerializedName("options")
    public List<TipOption> options;
}
