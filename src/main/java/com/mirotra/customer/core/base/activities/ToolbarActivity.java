package com.mirotra.customer.core.base.activities;

import androidx.appcompat.widget.Toolbar;
import com.yumasoft.ypos.toki.customer.R;

/**
 * An activity whose action bar is a Toolbar from the screen's layout.
 */
public abstract class ToolbarActivity extends BaseActivity {

    public void setupToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
    }

    /** Shows the up arrow; it goes back as the back key does. */
    public void showBackArrow() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void hideBackArrow() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    /** Back to the toolbar of a screen's top level: no up arrow, no subtitle. */
    public void resetToolbar() {
        hideBackArrow();
        if (toolbar != null) {
            toolbar.setSubtitle(null);
        }
    }

    /** The action bar over the screen's fragment. */
    @Override
    protected int getLayoutResId() {
        return R.layout.base_a_fragment;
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
