/*
 * Models one service line of an order, read from JSON by Gson, with an id, a name, an amount and a
 * type. getDisplayName picks a localized label from the type and name. equals and hashCode compare
 * only itemId and type. isSameItem adds the amount, so two lines that differ only in amount are
 * equal but not the same item.
 */
package com.mirotra.customer.core.order.network.dtos;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.yumasoft.ypos.toki.customer.R;

import java.math.BigDecimal;

public class OrderServiceItem {

    @SerializedName("itemId")
    public String itemId;

    @SerializedName("name")
    public String name;

    @SerializedName("amount")
    public BigDecimal amount;

    @SerializedName("type")
    public ServiceType type;

    /**
     * With no type, the name is used, or the generic unknown-service string if the name is empty.
     * DELIVERY always uses its type resource and ignores the name. Any other type uses the name
     * when it is non-empty and otherwise its resource, so PROMO_ITEM with an empty name shows
     * service_type_promoItem.
     */
    public String getDisplayName(Context context) {
        if (this.type == null) {
            return TextUtils.isEmpty(this.name) ? context.getString(R.string.service_type_unknown) : this.name;
        } else {
            if (this.type == ServiceType.DELIVERY) {
                return context.getString(this.type.nameRes);
            } else {
                return TextUtils.isEmpty(this.name) ? context.getString(this.type.nameRes) : this.name;
            }
        }
    }

    // Like equals, but the amount has to match as well
    public boolean isSameItem(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderServiceItem that = (OrderServiceItem) o;

        if (itemId != null ? !itemId.equals(that.itemId) : that.itemId != null) return false;
        // BigDecimal.equals compares scale as well as value, so 1.0 and 1.00 do not match here.
        if (amount != null ? !amount.equals(that.amount) : that.amount != null) return false;
        return type == that.type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderServiceItem that = (OrderServiceItem) o;

        if (itemId != null ? !itemId.equals(that.itemId) : that.itemId != null) return false;
        return type == that.type;
    }

    /**
     * Built only from itemId and type, the same fields equals compares, so equal items hash alike
     * whatever their amounts. For example, itemId hash h with a null type gives 31 * h.
     */
    @Override
    public int hashCode() {
        int result = itemId != null ? itemId.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    public enum ServiceType {

        /**
         * Gson matches this constant to the JSON string "1" in the type field.
         */
        @SerializedName("1")
        DELIVERY(R.string.service_type_delivery),

        @SerializedName("2")
        PROMO_ITEM(R.string.service_type_promoItem);


        /**
         * String resource id that getDisplayName resolves through the Context.
         */
        public final int nameRes;

        ServiceType(final int nameRes) {
            this.nameRes = nameRes;
        }

    }

}
