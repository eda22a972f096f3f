package com.mirotra.customer.core.base.activities;

import androidx.appcompat.widget.Toolbar;

/**
 * An activity whose action bar is a Toolbar from the screen's layout.
 */
public abstract class ToolbarActivity extends BaseActivity {

    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
