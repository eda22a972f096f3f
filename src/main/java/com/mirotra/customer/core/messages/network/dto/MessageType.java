/*
 * Maps the numeric type codes in message JSON to constants, each carrying its number and a
 * display-name string resource. PROMO_RICH and INFORMATIVE_RICH reuse the names of PROMO and
 * INFORMATIVE. Gson turns a code with no matching constant into a null type.
 */
package com.mirotra.customer.core.messages.network.dto;

import com.google.gson.annotations.SerializedName;
import com.yumasoft.ypos.toki.customer.R;

public enum MessageType {
    @SerializedName("4")
    SYSTEM(4, R.string.message_type_system),

    @SerializedName("5")
    PROMO(5, R.string.message_type_promo),

    @SerializedName("6")
    INFORMATIVE(6, R.string.message_type_informative),

    @SerializedName("15")
    PROMOCODE(15, R.string.message_type_promocode),

    @SerializedName("17")
    PROMO_RICH(17, R.string.message_type_promo),

    @SerializedName("18")
    INFORMATIVE_RICH(18, R.string.message_type_informative),
    ;

    public final int filterValue;
    public final int nameRes;

    MessageType(int filterValue, int nameRes) {
        this.filterValue = filterValue;
        this.nameRes = nameRes;
    }

    /**
     * Returns the code as a decimal string, so PROMOCODE gives "15", the same as its serialized
     * name.
     */
    public String getCode() {
        return String.valueOf(filterValue);
    }
}
