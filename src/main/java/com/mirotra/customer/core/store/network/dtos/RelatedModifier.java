/*
 * Per-item modifier mapped by Gson, compared on every field but name, including its display
 * position and selection.
 */
package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A modifier that belongs to one menu item, with its display position and the chosen quantity.
 */
public class RelatedModifier {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    /**
     * Boxed so an absent position stays null; equals treats two null positions as matching through
     * Objects.equals.
     */
    @SerializedName("viewNumber")
    public Integer viewNumber;

    @SerializedName("selected")
    public boolean selected;

    @SerializedName("quantity")
    public int quantity;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RelatedModifier that = (RelatedModifier) o;
        // Two modifiers with the same id but a different viewNumber, selected flag or quantity are
        // unequal, e.g. quantity 1 against quantity 2.
        return selected == that.selected && quantity == that.quantity && Objects.equals(id, that.id)
            && Objects.equals(viewNumber, that.viewNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, viewNumber, selected, quantity);
    }
}
