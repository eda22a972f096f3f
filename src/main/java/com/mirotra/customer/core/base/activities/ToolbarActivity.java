package com.mirotra.customer.core.base.activities;

import androidx.appcompat.widget.Toolbar;
import com.yumasoft.ypos.toki.customer.R;

/**
 * An activity whose action bar is a Toolbar from the screen's layout.
 */
public abstract class ToolbarActivity extends BaseActivity {

    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** The action bar over the screen's fragment. */
    @Override
    protected int getLayoutResId() {
        return R.layout.base_a_fragment;
    }
}
