package com.mirotra.customer.core.base.activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The base of the app's activities.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Makes the screen's toolbar the action bar. */
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** Shows the up arrow on the action bar. */
    public void showHomeAsUp() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
