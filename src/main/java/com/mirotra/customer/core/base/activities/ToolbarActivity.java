package com.mirotra.customer.core.base.activities;

import androidx.appcompat.widget.Toolbar;

/**
 * An activity whose action bar is a Toolbar from the screen's layout. Under a theme that gives
 * the window its own action bar, the screen's toolbar stays a plain bar in the layout.
 */
public abstract class ToolbarActivity extends BaseActivity {

    public void setupToolbar(Toolbar toolbar) {
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
    }
}
