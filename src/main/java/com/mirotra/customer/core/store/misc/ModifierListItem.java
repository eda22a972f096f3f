/*
 * Models one row of a modifier list. Each constructor sets an ItemAdapter.ItemType and fills only
 * the fields that kind of row uses, leaving the rest null. Selection and quantity live in the
 * wrapped DTO when there is one, so isSelected, setSelected and setQuantity read and write the
 * related modifier, common modifier or option, and fall back to the row's own flag only when none
 * is set. Listeners given to setListener and setQuantityChangedListener are called at once with
 * the current value and again on later changes. equalsItem compares payload only, while equals and
 * hashCode also cover the selected flag and both listeners.
 */
package com.mirotra.customer.core.store.misc;

import com.mirotra.customer.core.store.adapters.ItemAdapter;
import com.mirotra.customer.core.store.network.dtos.CommonModifier;
import com.mirotra.customer.core.store.network.dtos.CommonModifierOption;
import com.mirotra.customer.core.store.network.dtos.RelatedModifier;

import modifiers.OrderItemModifier;

import java.util.function.Consumer;

public class ModifierListItem {

    /**
     * Set by each constructor; it tells which of the payload fields below are filled.
     */
    public ItemAdapter.ItemType type;

    public RelatedModifier relatedModifier;
    public CommonModifier commonModifier;
    public CommonModifierOption commonModifierOption;
    public OrderItemModifier orderItemModifier;
    public String sectionLabel;
    /**
     * Group id the row belongs to: the related modifier's id, the common modifier's id, the
     * default group's id, or null for section and start/end rows.
     */
    public final String modifiersId;
    /**
     * Copied from the related modifier or the default group, fixed at 0 for common modifier rows,
     * and left null for section and start/end rows.
     */
    public Integer viewNumber;
    /**
     * isSelected reads this only when no related modifier, common modifier or option is set, and
     * setSelected writes it only when neither modifier is set.
     */
    boolean selected;

    Consumer<Boolean> listener;

    Consumer<Integer> quantityChangedListener;

    /**
     * Only the label is set; every payload field and viewNumber stay null.
     */
    public ModifierListItem(String sectionLabel) {
        this.type = ItemAdapter.ItemType.ITEM_SECTION;
        this.sectionLabel = sectionLabel;
        this.modifiersId = null;
    }

    /**
     * relatedModifier must be non-null, as its id and viewNumber are read here; isPlural only
     * picks between the two related-modifier types.
     */
    public ModifierListItem(RelatedModifier relatedModifier, boolean isPlural) {
        this.type = isPlural
            ? ItemAdapter.ItemType.ITEM_RELATED_MODIFIER_PLURAL
            : ItemAdapter.ItemType.ITEM_RELATED_MODIFIER;
        this.relatedModifier = relatedModifier;
        this.modifiersId = relatedModifier.id;
        this.viewNumber = relatedModifier.viewNumber;
    }

    /**
     * commonModifier must be non-null because its id is read; the option is stored alongside it
     * and viewNumber is fixed at 0.
     */
    public ModifierListItem(CommonModifier commonModifier, CommonModifierOption commonModifierOption, boolean isPlural) {
        this.type = isPlural
            ? ItemAdapter.ItemType.ITEM_COMMON_MODIFIER_PLURAL
            : ItemAdapter.ItemType.ITEM_COMMON_MODIFIER;
        this.commonModifier = commonModifier;
        this.commonModifierOption = commonModifierOption;
        this.modifiersId = commonModifier.id;
        this.viewNumber = 0;
    }

    /**
     * A common modifier row with no option; its type is always the plural one.
     */
    public ModifierListItem(CommonModifier commonModifier) {
        this.type = ItemAdapter.ItemType.ITEM_COMMON_MODIFIER_PLURAL;
        this.commonModifier = commonModifier;
        this.modifiersId = commonModifier.id;
        this.viewNumber = 0;
    }

    /**
     * Id and viewNumber are copied from the shared ItemAdapter.defaultGroup when the row is built,
     * so later changes to that group do not reach the row.
     */
    public ModifierListItem(OrderItemModifier orderItemModifier) {
        this.modifiersId = ItemAdapter.defaultGroup.id;
        this.viewNumber = ItemAdapter.defaultGroup.viewNumber;
        this.type = ItemAdapter.ItemType.ITEM_MODIFIER_GROUP;
        this.orderItemModifier = orderItemModifier;
    }

    /**
     * true builds the list-start marker and false the list-end marker; neither carries a payload.
     */
    public ModifierListItem(boolean top) {
        this.type = top ? ItemAdapter.ItemType.ITEM_LIST_START : ItemAdapter.ItemType.ITEM_LIST_END;
        this.modifiersId = null;
    }

    /**
     * Compares what the row shows: type, label, the four DTOs, modifiersId and viewNumber. Unlike
     * equals it ignores the selected flag and both listeners, so a row whose listener was swapped
     * still matches.
     */
    public boolean equalsItem(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        ModifierListItem that = (ModifierListItem) other;

        if (type != that.type) {
            return false;
        }
        if (sectionLabel != null ? !sectionLabel.equals(that.sectionLabel) : that.sectionLabel != null) {
            return false;
        }
        if (relatedModifier != null ? !relatedModifier.equals(that.relatedModifier) : that.relatedModifier != null) {
            return false;
        }
        if (commonModifier != null ? !commonModifier.equals(that.commonModifier) : that.commonModifier != null) {
            return false;
        }
        if (commonModifierOption != null ? !commonModifierOption.equals(that.commonModifierOption) : that.commonModifierOption != null) {
            return false;
        }
        if (orderItemModifier != null ? !orderItemModifier.equals(that.orderItemModifier) : that.orderItemModifier != null) {
            return false;
        }
        if (modifiersId != null ? !modifiersId.equals(that.modifiersId) : that.modifiersId != null) {
            return false;
        }
        return viewNumber != null ? viewNumber.equals(that.viewNumber) : that.viewNumber == null;

    }

    /**
     * The first non-null source decides, in fixed order: a related modifier's flag, then a common
     * modifier's quantity, then the option's flag, then the row's own flag. For example, a common
     * modifier row with quantity 2 is selected and with quantity 0 is not, whatever its option
     * says.
     */
    public boolean isSelected() {
        if (relatedModifier != null) {
            return relatedModifier.selected;
        } else if (commonModifier != null) {
            return commonModifier.quantity > 0;
        } else if (commonModifierOption != null) {
            return commonModifierOption.selected;
        }
        return selected;
    }

    public void clearQuantityChangedListener() {
        this.quantityChangedListener = null;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Writes to the same source isSelected reads first. Selecting keeps a non-zero quantity (3
     * stays 3) and turns 0 into 1; clearing sets the quantity to 0.
     */
    public void setSelected(boolean selected) {
        if (relatedModifier != null) {
            // The listener runs before the DTO is updated, so if it calls isSelected it still sees
            // the previous state.
            if (listener != null) {
                listener.accept(selected);
            }
            relatedModifier.selected = selected;
            if (selected) {
                int qty = relatedModifier.quantity;
                relatedModifier.quantity = qty != 0 ? qty: 1;
            } else {
                relatedModifier.quantity = 0;
            }
        } else if (commonModifier != null) {
            if (selected) {
                int qty = commonModifier.quantity;
                commonModifier.quantity = qty != 0 ? qty: 1;
            } else {
                commonModifier.quantity = 0;
            }
        } else {
            if (listener != null) {
                listener.accept(selected);
            }
            this.selected = selected;
        }
    }

    /**
     * Stricter than equalsItem: the selected flag and both listeners take part, and the listeners
     * compare by their own equals.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        ModifierListItem that = (ModifierListItem) other;

        if (selected != that.selected) {
            return false;
        }
        if (type != that.type) {
            return false;
        }
        if (sectionLabel != null ? !sectionLabel.equals(that.sectionLabel) : that.sectionLabel != null) {
            return false;
        }
        if (relatedModifier != null ? !relatedModifier.equals(that.relatedModifier) : that.relatedModifier != null) {
            return false;
        }
        if (commonModifier != null ? !commonModifier.equals(that.commonModifier) : that.commonModifier != null) {
            return false;
        }
        if (commonModifierOption != null ? !commonModifierOption.equals(that.commonModifierOption) : that.commonModifierOption != null) {
            return false;
        }
        if (orderItemModifier != null ? !orderItemModifier.equals(that.orderItemModifier) : that.orderItemModifier != null) {
            return false;
        }
        if (modifiersId != null ? !modifiersId.equals(that.modifiersId) : that.modifiersId != null) {
            return false;
        }
        if (viewNumber != null ? !viewNumber.equals(that.viewNumber) : that.viewNumber != null) {
            return false;
        }
        if (listener != null ? !listener.equals(that.listener) : that.listener != null) {
            return false;
        }
        return quantityChangedListener != null ? quantityChangedListener.equals(that.quantityChangedListener) : that.quantityChangedListener == null;

    }

    /**
     * Calls the new listener at once with the related modifier's quantity, so the listener must be
     * non-null and the row must wrap a related modifier.
     */
    public void setQuantityChangedListener(Consumer<Integer> quantityChangedListener) {
        this.quantityChangedListener = quantityChangedListener;
        quantityChangedListener.accept(relatedModifier.quantity);
    }

    /**
     * Pushes the current isSelected value to the listener at once, so the receiver starts in step
     * with the row.
     */
    public void setListener(Consumer<Boolean> listener) {
        this.listener = listener;
        listener.accept(isSelected());
    }

    /**
     * Only related modifier rows hold a quantity here; on other rows the call does nothing and the
     * listener is not told.
     */
    public void setQuantity(Integer quantity) {
        if (relatedModifier != null) {
            if (quantityChangedListener != null) {
                quantityChangedListener.accept(quantity);
            }
            this.relatedModifier.quantity = quantity;
        }
    }

    /**
     * Folds the fields with the usual factor of 31. commonModifierOption is left out, which still
     * gives equal rows equal hashes because equals checks more fields, not fewer.
     */
    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (relatedModifier != null ? relatedModifier.hashCode() : 0);
        result = 31 * result + (commonModifier != null ? commonModifier.hashCode() : 0);
        result = 31 * result + (orderItemModifier != null ? orderItemModifier.hashCode() : 0);
        result = 31 * result + (sectionLabel != null ? sectionLabel.hashCode() : 0);
        result = 31 * result + (modifiersId != null ? modifiersId.hashCode() : 0);
        result = 31 * result + (viewNumber != null ? viewNumber.hashCode() : 0);
        result = 31 * result + (selected ? 1 : 0);
        result = 31 * result + (listener != null ? listener.hashCode() : 0);
        result = 31 * result + (quantityChangedListener != null ? quantityChangedListener.hashCode() : 0);
        return result;
    }

    /**
     * Prints the raw selected field under the name isSelected, so for DTO-backed rows it can
     * differ from isSelected().
     */
    @Override
    public String toString() {
        return "ModifierListItem{" +
            "type=" + type +
            ", relatedModifier=" + relatedModifier +
            ", commonModifier=" + commonModifier +
            ", orderItemModifier=" + orderItemModifier +
            ", sectionLabel='" + sectionLabel + '\'' +
            ", modifiersId='" + modifiersId + '\'' +
            ", viewNumber=" + viewNumber +
            ", isSelected=" + selected +
            ", listener=" + listener +
            ", quantityChangedListener=" + quantityChangedListener +
            '}';
    }
}
