package activities;

import com.mirotra.customer.core.base.activities.ToolbarActivity;
import com.mirotra.customer.core.browse.injection.presenters.BrowseInjector;
import com.mirotra.customer.core.common.application.Application;

/**
 * The host of the browse screens: its BrowseInjector runs the store search they share.
 */
public class BrowseActivity extends ToolbarActivity {

    private BrowseInjector browseInjector;

    public BrowseInjector getBrowseInjector() {
        if (browseInjector == null) {
            browseInjector = new BrowseInjector(Application.getInstance().getFilterSettings());
        }
        return browseInjector;
    }
}
