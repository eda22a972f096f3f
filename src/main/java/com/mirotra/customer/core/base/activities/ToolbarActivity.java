package com.mirotra.customer.core.base.activities;

import androidx.appcompat.widget.Toolbar;

/**
 * An activity whose action bar is a Toolbar from the screen's layout.
 */
public abstract class ToolbarActivity extends BaseActivity {

    public void setupToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
    }

    /** A screen asks to go straight to the checkout; activities with a checkout step react. */
    public void onCheckoutRequested() {
    }

    /** A child screen of the shown screen came back after recreation. */
    public void onChildScreenRestored() {
    }

    /** The shown screen started another activity. */
    public void onNavigatedAway() {
    }
}
