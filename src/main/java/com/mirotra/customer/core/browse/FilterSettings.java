package com.mirotra.customer.core.browse;

import com.mirotra.customer.core.store.entity.StoreFilter;

/**
 * The app's store filter: the one the browse screens search with, kept while the app runs.
 */
public class FilterSettings extends StoreFilter {
}
