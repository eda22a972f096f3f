/*
 * Picks the menu screen's fragment from the intent's store and category extras.
 */
package activities;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.base.activities.ToolbarActivity;
import com.mirotra.customer.core.store.fragments.MenuHolderFragment;

/**
 * Shows one store's menu (MenuHolderFragment), at a category's items when one is given.
 */
public class MenuActivity extends ToolbarActivity {
    public static final String EXTRA_STORE_ID = "extra_store_id";
    public static final String EXTRA_CATEGORY_ID = "extra_category_id";

    @Override
    protected Fragment createFragment() {
        String categoryId = getIntent().getStringExtra(EXTRA_CATEGORY_ID);
        String storeId = getIntent().getStringExtra(EXTRA_STORE_ID);
        // A missing category extra, as with store "s1" alone, gives newInstance("s1"); any
        // category id gives the three-argument form with a null last argument.
        return categoryId == null ? MenuHolderFragment.newInstance(storeId)
                : MenuHolderFragment.newInstance(storeId, categoryId, null);
    }
}
