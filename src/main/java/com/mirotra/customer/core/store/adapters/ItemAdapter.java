package com.mirotra.customer.core.store.adapters;

import com.mirotra.customer.core.store.network.dtos.RelatedModifier;

/**
 * Row kinds of the modifier list, and the group that modifier-group rows belong to.
 */
public class ItemAdapter {

    public enum ItemType {
        ITEM_SECTION,
        ITEM_RELATED_MODIFIER,
        ITEM_RELATED_MODIFIER_PLURAL,
        ITEM_COMMON_MODIFIER,
        ITEM_COMMON_MODIFIER_PLURAL,
        ITEM_MODIFIER_GROUP,
        ITEM_LIST_START,
        ITEM_LIST_END
    }

    /** The one group of the modifier-group rows: id "default", shown first. */
    public static final RelatedModifier defaultGroup = new RelatedModifier();

    static {
        defaultGroup.id = "default";
        defaultGroup.viewNumber = 0;
    }
}
