/*
 * One selectable option of a shared modifier, compared by id and selected state only.
 */
package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * One choice of a common modifier.
 */
public class CommonModifierOption {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("selected")
    public boolean selected;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CommonModifierOption that = (CommonModifierOption) o;
        // Name is ignored, and the same option with selected true and with false counts as two
        // different values, so toggling it changes equality.
        return selected == that.selected && Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, selected);
    }
}
