/*
 * Gson-mapped shared modifier whose equality compares id, quantity and options but not name, so
 * two copies with the same choices match.
 */
package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * A modifier shared by several menu items, with the quantity chosen for it.
 */
public class CommonModifier {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("quantity")
    public int quantity;

    @SerializedName("options")
    public List<CommonModifierOption> options;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CommonModifier that = (CommonModifier) o;
        // Name is left out, so a modifier renamed but with the same id, quantity and options still
        // equals; options compare element by element, in order, via CommonModifierOption.equals.
        return quantity == that.quantity && Objects.equals(id, that.id) && Objects.equals(options, that.options);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, quantity, options);
    }
}
